/*
 * Builds an OperativeEventObserver from five registry entries: GetUniversalRequestForPayLoad, the
 * "default_dispatcher" CoroutineDispatcher, OperativeEventRepository, UniversalRequestDataSource
 * and BackgroundWorker. Its inputs match DiagnosticEventObserverFactory's, except that it has no
 * GetDiagnosticEventBatchRequest and uses OperativeEventRepository in place of
 * DiagnosticEventRepository. The two observers therefore share four of their inputs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker
import kotlinx.coroutines.CoroutineDispatcher

internal class OperativeEventObserverFactory(
    private val registry: ServicesRegistry
) : () -> OperativeEventObserver {
    override fun invoke(): OperativeEventObserver {
        return OperativeEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetUniversalRequestForPayLoad::class
                )
            ),
            defaultDispatcher = registry.resolveService(
                ServiceKey(
                    name = "default_dispatcher",
                    clazz = CoroutineDispatcher::class
                )
            ),
            operativeEventRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = OperativeEventRepository::class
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
