/*
 * Builds a DiagnosticEventObserver by pulling six collaborators out of the ServicesRegistry, each
 * looked up by a ServiceKey that pairs a name with a class. The registry is held by reference and
 * queried only when invoke runs, so constructing the factory resolves nothing. Because the factory
 * implements the function type () -> DiagnosticEventObserver, it can be passed anywhere a
 * no-argument supplier of that type is accepted.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker
import kotlinx.coroutines.CoroutineDispatcher

internal class DiagnosticEventObserverFactory(
    private val registry: ServicesRegistry
) : () -> DiagnosticEventObserver {
    override fun invoke(): DiagnosticEventObserver {
        return DiagnosticEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetUniversalRequestForPayLoad::class
                )
            ),
            getDiagnosticEventBatchRequest = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetDiagnosticEventBatchRequest::class
                )
            ),
            defaultDispatcher = registry.resolveService(
                ServiceKey(
                    name = "default_dispatcher",
                    clazz = CoroutineDispatcher::class
                )
            ),
            diagnosticEventRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = DiagnosticEventRepository::class
                )
            ),
            universalRequestDataSource = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = UniversalRequestDataSource::class
                )
            ),
            backgroundWorker = registry.resolveService(ServiceKey(name = "", clazz = BackgroundWorker::class))
        )
    }
}
