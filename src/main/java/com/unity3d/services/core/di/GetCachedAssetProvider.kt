/*
 * Builds a GetCachedAsset on each invocation, resolving its cache repository and Android Context
 * from the services registry at that moment rather than when the provider is constructed.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

internal class GetCachedAssetProvider(
    private val registry: ServicesRegistry
) : () -> GetCachedAsset {
    override fun invoke(): GetCachedAsset {
        return GetCachedAsset(
            registry.resolveService(ServiceKey("", CacheRepository::class)),
            registry.resolveService(ServiceKey("", Context::class))
        )
    }
}
