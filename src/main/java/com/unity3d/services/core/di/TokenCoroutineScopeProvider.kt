package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.b2_2
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.o0

/**
 * Same three inputs as the transaction scope, but passed to getTokenCoroutineScope, giving token
 * work its own scope.
 */
internal class TokenCoroutineScopeProvider(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> o0 {
    override fun invoke(): o0 = module.getTokenCoroutineScope(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
        registry.resolveService(ServiceKey("sdk", l0_2::class)) as l0_2,
        registry.resolveService(ServiceKey("public_job", b2_2::class)) as b2_2
    )
}
