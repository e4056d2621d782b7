/*
 * Returns a fresh AndroidHandleGatewayEventResponse typed as HandleGatewayEventResponse. The
 * constructor call takes no inputs, so this object needs no registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.AndroidHandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

internal object HandleGatewayEventResponseFactory : () -> HandleGatewayEventResponse {
    override fun invoke(): HandleGatewayEventResponse {
        return AndroidHandleGatewayEventResponse()
    }
}
