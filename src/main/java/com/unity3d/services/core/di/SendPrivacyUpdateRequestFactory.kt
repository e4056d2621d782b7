/*
 * Wires SendPrivacyUpdateRequest with GetPrivacyUpdateRequest, a request policy and the
 * GatewayClient, all resolved from the registry when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class SendPrivacyUpdateRequestFactory(
    private val registry: ServicesRegistry
) : () -> SendPrivacyUpdateRequest {
    override fun invoke(): SendPrivacyUpdateRequest {
        return SendPrivacyUpdateRequest(
            getPrivacyUpdateRequest = registry.resolveService(ServiceKey(name = "", clazz = GetPrivacyUpdateRequest::class)),
            getRequestPolicy = registry.resolveService(ServiceKey(name = "other_req", clazz = GetRequestPolicy::class)),
            gatewayClient = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GatewayClient::class
                )
            )
        )
    }
}
