/*
 * Provides AndroidTriggerInitializationCompletedRequest under the
 * TriggerInitializationCompletedRequest type. At invoke time it resolves the completed-request
 * builder, a request policy, the GatewayClient and SendDiagnosticEvent from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidTriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class TriggerInitializationCompletedRequestFactory(
    private val registry: ServicesRegistry
) : () -> TriggerInitializationCompletedRequest {
    override fun invoke(): TriggerInitializationCompletedRequest {
        return AndroidTriggerInitializationCompletedRequest(
            getInitializationCompletedRequest = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetInitializationCompletedRequest::class
                )
            ),
            getRequestPolicy = registry.resolveService(ServiceKey(name = "init_req", clazz = GetRequestPolicy::class)),
            gatewayClient = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GatewayClient::class
                )
            ),
            sendDiagnosticEvent = registry.resolveService(ServiceKey(name = "", clazz = SendDiagnosticEvent::class))
        )
    }
}
