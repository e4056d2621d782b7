package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.internal.v

import ob.a_2

/**
 * Builds AndroidGetAdPlayerConfigRequest on the GetUniversalRequestForPayLoad that the registry
 * holds under the unnamed key.
 */
internal class GetAdPlayerConfigRequestFactory(private val registry: ServicesRegistry) :
    v<GetAdPlayerConfigRequest>(0), a_2<GetAdPlayerConfigRequest> {
    override fun invoke(): GetAdPlayerConfigRequest {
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
