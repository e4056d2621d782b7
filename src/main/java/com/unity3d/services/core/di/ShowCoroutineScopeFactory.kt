/*
 * Produces a CoroutineScope by delegating to UnityAdsModule.showCoroutineScope with dispatchers,
 * an error handler and a parent job taken from the ServicesRegistry. Unlike the other factories,
 * it holds the module instance as well as the registry. It returns whatever scope that module
 * method builds.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

internal class ShowCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        // The error handler and parent job keys carry the names sdk and public_job, which select
        // particular registered entries of those general classes; renaming either here resolves a
        // different key. ISDKDispatchers uses the same name as every other key in these factories.
        return moduleInstance.showCoroutineScope(
            dispatchers = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = ISDKDispatchers::class
                )
            ),
            errorHandler = registry.resolveService(
                ServiceKey(
                    name = "sdk",
                    clazz = CoroutineExceptionHandler::class
                )
            ),
            parentJob = registry.resolveService(
                ServiceKey(
                    name = "public_job",
                    clazz = Job::class
                )
            ),
        )
    }
}
