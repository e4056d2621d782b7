package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.b2_2
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.o0

/**
 * Delegates scope creation to the module, passing the dispatchers plus the entries bound as "sdk"
 * and "public_job".
 */
internal class InitCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> o0 {
    /**
     * The names must match the registry bindings exactly, or resolution fails.
     */
    override fun invoke(): o0 {
        return moduleInstance.initCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", l0_2::class)) as l0_2,
            registry.resolveService(ServiceKey("public_job", b2_2::class)) as b2_2
        )
    }
}
