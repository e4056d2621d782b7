package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass

/**
 * Looks the DataStore up by the "privacy.pb" qualifier, so it must be registered under that exact
 * name.
 */
internal class ByteStringDataSourceProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> ByteStringDataSource {
    /**
     * The cast to the ByteStringStore type is unchecked because generics are erased at runtime.
     */
    override fun invoke() = moduleInstance.privacyDataStore(
        registry.resolveService(ServiceKey("privacy.pb", DataStore::class)) as DataStore<ByteStringStoreOuterClass.ByteStringStore>
    )
}
