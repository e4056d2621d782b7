/*
 * Builds an AndroidHandleGatewayUniversalResponse on every invocation from the registry's session
 * and device info repositories, in that order, exposing it as HandleGatewayUniversalResponse;
 * unlike the initialization-response handler it takes no coroutine scope or event manager.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

internal class HandleGatewayUniversalResponseProvider(
    private val registry: ServicesRegistry
) : () -> HandleGatewayUniversalResponse {

    override fun invoke(): HandleGatewayUniversalResponse {
        return AndroidHandleGatewayUniversalResponse(
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        )
    }
}
