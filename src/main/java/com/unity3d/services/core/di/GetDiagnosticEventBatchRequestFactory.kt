/*
 * Supplies a new GetDiagnosticEventBatchRequest on each call and needs no registry, because the
 * constructor call passes no arguments.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

internal object GetDiagnosticEventBatchRequestFactory : () -> GetDiagnosticEventBatchRequest {
    override fun invoke(): GetDiagnosticEventBatchRequest {
        return GetDiagnosticEventBatchRequest()
    }
}
