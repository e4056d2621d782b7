/*
 * Produces the privacy DataStore of ByteStringStore by delegating to
 * UnityAdsModule.privacyDataStore with the registry's Context and its io_dispatcher dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import kotlinx.coroutines.CoroutineDispatcher

internal class PrivacyDataStoreProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> DataStore<ByteStringStoreOuterClass.ByteStringStore> {
    /**
     * The module instance performs the store creation; this class only gathers the two arguments
     * it needs.
     */
    override fun invoke() = moduleInstance.privacyDataStore(
        registry.resolveService(ServiceKey("", Context::class)),
        registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class))
    )
}
