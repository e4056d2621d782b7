/*
 * Obtains the Job by calling UnityAdsModule.publicApiJob with the DiagnosticEventRepository from
 * the registry. How the job is created, and what it does with the repository, is decided inside
 * the module.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import kotlinx.coroutines.Job

internal class PublicApiJobFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> Job {
    override fun invoke(): Job {
        return moduleInstance.publicApiJob(
            diagnosticEventRepository = registry.resolveService(ServiceKey(name = "", clazz = DiagnosticEventRepository::class))
        )
    }
}
