package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.b2_2
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.o0

/**
 * Delegates to the module's load scope factory with the same three inputs as the init scope.
 */
internal class LoadCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> o0 {
    /**
     * Uses the "sdk" and "public_job" bindings; their names must match the registry exactly.
     */
    override fun invoke(): o0 {
        return moduleInstance.loadCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", l0_2::class)) as l0_2,
            registry.resolveService(ServiceKey("public_job", b2_2::class)) as b2_2
        )
    }
}
