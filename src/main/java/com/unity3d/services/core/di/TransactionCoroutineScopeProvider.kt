/*
 * Mirrors the token scope provider but calls UnityAdsModule.transactionCoroutineScope, resolving
 * the same three inputs per invocation: the SDK dispatchers, the sdk-keyed exception handler and
 * the public_job Job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

internal class TransactionCoroutineScopeProvider(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    /**
     * Whether repeated invocations share a scope depends on the module method, not on this
     * provider.
     */
    override fun invoke(): CoroutineScope = module.transactionCoroutineScope(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
        registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
        registry.resolveService(ServiceKey("public_job", Job::class))
    )
}
