/*
 * Builds GetInitializationRequest as an AndroidGetInitializationRequest from two registry entries:
 * the initialization payload builder, and the use case that turns a payload into a universal
 * request.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetInitializationRequestFactory(private val registry: ServicesRegistry) :
    () -> GetInitializationRequest {
    override fun invoke(): GetInitializationRequest {
        // GetInitializationDataFactory looks up the same GetInitializationRequestPayload key, so a
        // change to that registration affects both objects.
        return AndroidGetInitializationRequest(
            getInitializationRequestPayload = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetInitializationRequestPayload::class
                )
            ),
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetUniversalRequestForPayLoad::class
                )
            ),
        )
    }
}
