/*
 * Wraps an AdRepository resolved from the registry in a CommonGetAdObject. Each invocation
 * constructs a fresh instance around whatever repository the registry returns.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject

internal class GetAdObjectProvider(
    private val registry: ServicesRegistry
) : () -> GetAdObject {
    override fun invoke(): GetAdObject {
        return CommonGetAdObject(
            registry.resolveService(ServiceKey("", AdRepository::class))
        )
    }
}
