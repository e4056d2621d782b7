package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import com.unity3d.ads.core.data.datasource.AndroidByteStringDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import com.unity3d.services.core.domain.ISDKDispatchers
import java.io.File
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.b2_2
import kotlinx.coroutines.k0_2
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.o0

/**
 * Builds what the providers ask of the module: the privacy store, the public API job and the
 * coroutine scopes, each scope a child of the given parent job, on its dispatcher, with the handler.
 */
class UnityAdsModule {
    fun privacyDataStore(context: Context, dispatcher: k0_2): DataStore<ByteStringStoreOuterClass.ByteStringStore> =
        DataStoreFactory.create(CoroutineScope(dispatcher + SupervisorJob())) { File(context.filesDir, "datastore/privacy.pb") }

    fun privacyDataStore(dataStore: DataStore<ByteStringStoreOuterClass.ByteStringStore>): ByteStringDataSource =
        AndroidByteStringDataSource(dataStore)

    @Suppress("UNUSED_PARAMETER")
    fun publicApiJob(diagnosticEventRepository: DiagnosticEventRepository): b2_2 = SupervisorJob()

    fun initCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: l0_2, parentJob: b2_2) =
        scope("InitCoroutineScope", dispatchers.default, errorHandler, parentJob)

    fun loadCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: l0_2, parentJob: b2_2) =
        scope("LoadCoroutineScope", dispatchers.default, errorHandler, parentJob)

    fun showCoroutineScope(dispatchers: ISDKDispatchers, serviceProvider: l0_2, parentJob: b2_2) =
        scope("ShowCoroutineScope", dispatchers.main, serviceProvider, parentJob)

    fun omidCoroutineScope(dispatchers: ISDKDispatchers, sdkJob: l0_2, immediateScopeJob: b2_2) =
        scope("OmidCoroutineScope", dispatchers.main, sdkJob, immediateScopeJob)

    fun getTokenCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: l0_2, parentJob: b2_2) =
        scope("GetTokenCoroutineScope", dispatchers.default, errorHandler, parentJob)

    fun transactionCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: l0_2, parentJob: b2_2) =
        scope("TransactionCoroutineScope", dispatchers.io, errorHandler, parentJob)

    private fun scope(name: String, dispatcher: k0_2, errorHandler: l0_2, parentJob: b2_2): o0 =
        CoroutineScope(SupervisorJob(parentJob) + dispatcher + errorHandler + CoroutineName(name))
}
