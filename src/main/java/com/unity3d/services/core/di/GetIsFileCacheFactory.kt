/*
 * Builds GetIsFileCache as a CommonGetIsFileCache from the CacheRepository and the
 * SendDiagnosticEvent use case, both looked up in the ServicesRegistry each time the factory is
 * invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class GetIsFileCacheFactory(private val registry: ServicesRegistry) :
    () -> GetIsFileCache {
    override fun invoke(): GetIsFileCache {
        // Following the written argument order, CacheRepository is resolved before
        // SendDiagnosticEvent.
        return CommonGetIsFileCache(
            cacheRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = CacheRepository::class
                )
            ),
            sendDiagnosticEvent = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = SendDiagnosticEvent::class
                )
            ),
        )
    }
}
