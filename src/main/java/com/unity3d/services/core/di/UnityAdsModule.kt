/*
 * Builds the privacy DataStore and its data source, a root job, and named coroutine scopes for
 * init, load, token, show, omid and transaction work. Each scope method only picks a name and a
 * dispatcher and passes the rest to the private scope builder.
 */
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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Builds what the providers ask of the module: the privacy store, the public API job and the
 * coroutine scopes, each scope a child of the given parent job, on its dispatcher, with the handler.
 */
class UnityAdsModule {
    /**
     * Opens a store on filesDir/datastore/privacy.pb in its own parentless supervisor scope;
     * DataStore allows one active instance per file in a process.
     */
    fun privacyDataStore(context: Context, dispatcher: CoroutineDispatcher): DataStore<ByteStringStoreOuterClass.ByteStringStore> =
        DataStoreFactory.create(CoroutineScope(dispatcher + SupervisorJob())) { File(context.filesDir, "datastore/privacy.pb") }

    fun privacyDataStore(dataStore: DataStore<ByteStringStoreOuterClass.ByteStringStore>): ByteStringDataSource =
        AndroidByteStringDataSource(dataStore)

    /**
     * A new parentless SupervisorJob on each call, so a failing child never cancels it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun publicApiJob(diagnosticEventRepository: DiagnosticEventRepository): Job = SupervisorJob()

    fun initCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job) =
        scope("InitCoroutineScope", dispatchers.default, errorHandler, parentJob)

    fun loadCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job) =
        scope("LoadCoroutineScope", dispatchers.default, errorHandler, parentJob)

    /**
     * Show and omid scopes run on the main dispatcher, transaction on io, and the rest on default.
     */
    fun showCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job) =
        scope("ShowCoroutineScope", dispatchers.main, errorHandler, parentJob)

    fun omidCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job) =
        scope("OmidCoroutineScope", dispatchers.main, errorHandler, parentJob)

    fun getTokenCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job) =
        scope("GetTokenCoroutineScope", dispatchers.default, errorHandler, parentJob)

    fun transactionCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job) =
        scope("TransactionCoroutineScope", dispatchers.io, errorHandler, parentJob)

    /**
     * SupervisorJob(parentJob) makes the scope a child of parentJob: cancelling parentJob cancels
     * every scope built from it, while one failing coroutine cancels neither its siblings nor the
     * parent. Exceptions not caught in launched coroutines go to errorHandler. CoroutineName tags
     * the scope's coroutines for debugging.
     */
    private fun scope(name: String, dispatcher: CoroutineDispatcher, errorHandler: CoroutineExceptionHandler, parentJob: Job): CoroutineScope =
        CoroutineScope(SupervisorJob(parentJob) + dispatcher + errorHandler + CoroutineName(name))
}
