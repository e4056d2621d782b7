/*
 * Delegates creation of the token CoroutineScope to UnityAdsModule.getTokenCoroutineScope,
 * resolving its inputs at each invocation: the SDK dispatchers, the exception handler keyed sdk
 * and the Job keyed public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the module as well as the registry, because the scope factory is a module method.
 */
internal class TokenCoroutineScopeProvider(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope = module.getTokenCoroutineScope(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
        registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
        registry.resolveService(ServiceKey("public_job", Job::class))
    )
}
