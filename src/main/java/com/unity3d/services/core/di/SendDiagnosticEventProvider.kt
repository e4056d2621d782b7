/*
 * Creates an AndroidSendDiagnosticEvent from a DiagnosticEventRepository and a
 * GetDiagnosticEventRequest.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

internal class SendDiagnosticEventProvider(
    private val registry: ServicesRegistry
) : () -> SendDiagnosticEvent {
    override fun invoke(): SendDiagnosticEvent {
        // Several other providers here resolve SendDiagnosticEvent, so they all depend on this
        // repository and request builder resolving successfully.
        return AndroidSendDiagnosticEvent(
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            registry.resolveService(ServiceKey("", GetDiagnosticEventRequest::class))
        )
    }
}
