/*
 * Delegates scope creation to UnityAdsModule.initCoroutineScope instead of building the scope
 * here. It passes the SDK dispatchers, the exception handler keyed "sdk" and the Job keyed
 * "public_job"; LoadCoroutineScopeProvider resolves the same three keys.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

internal class InitCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return moduleInstance.initCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", Job::class))
        )
    }
}
