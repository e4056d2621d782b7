/*
 * Groups the operative, diagnostic and transaction observers into one EventObservers value, and
 * resolves each of them from the registry by its class on every invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver

internal class EventObserversFactory(
    private val registry: ServicesRegistry
) : () -> EventObservers {
    override fun invoke(): EventObservers {
        // The three classes resolved here are the ones that OperativeEventObserverFactory,
        // DiagnosticEventObserverFactory and TransactionEventObserverFactory construct.
        return EventObservers(
            operativeEventObserver = registry.resolveService(ServiceKey(name = "", clazz = OperativeEventObserver::class)),
            diagnosticEventObserver = registry.resolveService(ServiceKey(name = "", clazz = DiagnosticEventObserver::class)),
            transactionEventObserver = registry.resolveService(ServiceKey(name = "", clazz = TransactionEventObserver::class))
        )
    }
}
