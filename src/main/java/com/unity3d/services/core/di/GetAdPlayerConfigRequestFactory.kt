/*
 * Provides GetAdPlayerConfigRequest as an AndroidGetAdPlayerConfigRequest whose only dependency,
 * GetUniversalRequestForPayLoad, is resolved from the ServicesRegistry on invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetAdPlayerConfigRequestFactory(private val registry: ServicesRegistry) :
    () -> GetAdPlayerConfigRequest {
    override fun invoke(): GetAdPlayerConfigRequest {
        // The lookup happens at call time, so the registry must be able to resolve
        // GetUniversalRequestForPayLoad before invoke is first called.
        return AndroidGetAdPlayerConfigRequest(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetUniversalRequestForPayLoad::class
                )
            ),
        )
    }
}
