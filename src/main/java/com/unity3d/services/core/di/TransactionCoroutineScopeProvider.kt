package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.b2_2
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.o0

/**
 * Builds the transaction scope from the dispatchers, the "sdk" exception handler and the
 * "public_job" parent job, all resolved on each call.
 */
internal class TransactionCoroutineScopeProvider(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> o0 {
    /**
     * The qualifiers "sdk" and "public_job" must match the registered keys exactly, or resolution
     * fails before the module is called.
     */
    override fun invoke(): o0 = module.transactionCoroutineScope(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
        registry.resolveService(ServiceKey("sdk", l0_2::class)) as l0_2,
        registry.resolveService(ServiceKey("public_job", b2_2::class)) as b2_2
    )
}
