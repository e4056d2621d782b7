/*
 * Mirrors InitCoroutineScopeProvider but calls UnityAdsModule.loadCoroutineScope. It feeds that
 * method the same dispatchers, "sdk" exception handler and "public_job" Job, so both scopes draw
 * on identical registry entries.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

internal class LoadCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return moduleInstance.loadCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", Job::class))
        )
    }
}
