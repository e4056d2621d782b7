/*
 * Builds the coroutine scope by delegating to UnityAdsModule.omidCoroutineScope. It passes in the
 * SDK dispatchers, the CoroutineExceptionHandler registered as "sdk", and the Job registered as
 * "public_job" as parentJob. How the scope is put together is decided in the module; this factory
 * only resolves the inputs and returns the result as a plain CoroutineScope.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

internal class OmidCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return moduleInstance.omidCoroutineScope(
            dispatchers = registry.resolveService(ServiceKey(name = "", clazz = ISDKDispatchers::class)),
            errorHandler = registry.resolveService(ServiceKey(name = "sdk", clazz = CoroutineExceptionHandler::class)),
            parentJob = registry.resolveService(ServiceKey(name = "public_job", clazz = Job::class))
        )
    }
}
