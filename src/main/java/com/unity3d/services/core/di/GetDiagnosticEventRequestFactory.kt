/*
 * Creates a GetDiagnosticEventRequest whose only dependency, GetSharedDataTimestamps, is fetched
 * from the registry when invoke runs rather than when the factory is built.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

internal class GetDiagnosticEventRequestFactory(
    private val registry: ServicesRegistry
) : () -> GetDiagnosticEventRequest {
    override fun invoke(): GetDiagnosticEventRequest {
        return GetDiagnosticEventRequest(
            getSharedDataTimestamps = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetSharedDataTimestamps::class
                )
            )
        )
    }
}
