/*
 * Constructs an AndroidGetUniversalRequestForPayLoad on each invocation around the
 * GetUniversalRequestSharedData resolved from the registry, returned under the
 * GetUniversalRequestForPayLoad interface that GetPrivacyUpdateRequestProvider also resolves.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

internal class GetUniversalRequestForPayLoadProvider(
    private val registry: ServicesRegistry
) : () -> GetUniversalRequestForPayLoad {
    override fun invoke(): GetUniversalRequestForPayLoad {
        return AndroidGetUniversalRequestForPayLoad(
            registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class))
        )
    }
}
