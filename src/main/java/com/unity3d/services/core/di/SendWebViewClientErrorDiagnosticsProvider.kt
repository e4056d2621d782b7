/*
 * Produces an AndroidSendWebViewClientErrorDiagnostics. It delegates event sending to the
 * SendDiagnosticEvent from the registry, which SendDiagnosticEventProvider builds.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

internal class SendWebViewClientErrorDiagnosticsProvider(
    private val registry: ServicesRegistry
) : () -> SendWebViewClientErrorDiagnostics {
    override fun invoke(): SendWebViewClientErrorDiagnostics {
        return AndroidSendWebViewClientErrorDiagnostics(
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class))
        )
    }
}
