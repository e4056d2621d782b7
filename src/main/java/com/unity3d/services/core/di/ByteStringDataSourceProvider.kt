package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.unity3d.ads.core.data.datasource.ByteStringDataSource

/**
 * Looks the DataStore up by the "privacy.pb" qualifier, so it must be registered under that exact
 * name.
 */
internal class ByteStringDataSourceProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> ByteStringDataSource {
    /**
     * The DataStore's ByteStringStore type is unchecked because generics are erased at runtime.
     */
    override fun invoke() = moduleInstance.privacyDataStore(
        registry.resolveService(ServiceKey("privacy.pb", DataStore::class))
    )
}
