// Stand-in for androidx DataStore: the store type, and the factory that makes one over a file.
package androidx.datastore.core

import java.io.File
import kotlinx.coroutines.CoroutineScope

interface DataStore<T>

object DataStoreFactory {
    fun <T> create(scope: CoroutineScope, produceFile: () -> File): DataStore<T> = FileDataStore(produceFile(), scope)

    class FileDataStore<T>(val file: File, val scope: CoroutineScope) : DataStore<T>
}
