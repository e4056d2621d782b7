/*
 * Builds the InitializeStateLoadWeb step from the SDK dispatchers, the HTTP client and the network
 * error step, all resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient

internal class InitializeStateLoadWebProvider(
    private val registry: ServicesRegistry
) : () -> InitializeStateLoadWeb {
    /**
     * InitializeStateNetworkError is resolved from the registry rather than created here, so the
     * web loading step uses whatever instance is bound for that type.
     */
    override fun invoke() = InitializeStateLoadWeb(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
        registry.resolveService(ServiceKey("", InitializeStateNetworkError::class)),
        registry.resolveService(ServiceKey("", HttpClient::class))
    )
}
