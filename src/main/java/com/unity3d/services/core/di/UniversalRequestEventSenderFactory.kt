/*
 * Builds UniversalRequestEventSender from the GatewayClient and a HandleGatewayEventResponse, both
 * resolved from the registry when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.gatewayclient.GatewayClient

internal class UniversalRequestEventSenderFactory(
    private val registry: ServicesRegistry
) : () -> UniversalRequestEventSender {
    override fun invoke(): UniversalRequestEventSender {
        return UniversalRequestEventSender(
            gatewayClient = registry.resolveService(ServiceKey(name = "", clazz = GatewayClient::class)),
            handleGatewayEventResponse = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = HandleGatewayEventResponse::class
                )
            )
        )
    }
}
