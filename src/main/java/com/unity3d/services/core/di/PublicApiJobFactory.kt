package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import kotlinx.coroutines.b2_2

/**
 * Delegates to the module's publicApiJob, giving it the diagnostic event repository; the result is
 * what OmidCoroutineScopeFactory resolves as "public_job".
 */
internal class PublicApiJobFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> b2_2 {
    override fun invoke(): b2_2 {
        return moduleInstance.publicApiJob(
            diagnosticEventRepository = registry.resolveService(ServiceKey(name = "", clazz = DiagnosticEventRepository::class))
        )
    }
}
