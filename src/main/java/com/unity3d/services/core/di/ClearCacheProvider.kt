/*
 * Produces a CommonClearCache when invoked. It resolves the same two dependencies as
 * CacheFileProvider, a CacheRepository and a SendDiagnosticEvent, and passes them in that
 * positional order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class ClearCacheProvider(
    private val registry: ServicesRegistry
) : () -> ClearCache {
    override fun invoke(): ClearCache {
        return CommonClearCache(
            registry.resolveService(ServiceKey("", CacheRepository::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class))
        )
    }
}
