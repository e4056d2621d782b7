/*
 * Creates a StoreMonitor with the registry's StoreExceptionHandler, the type that
 * GatewayStoreExceptionHandlerProvider returns.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.core.StoreExceptionHandler

internal class StoreMonitorProvider(
    private val registry: ServicesRegistry
) : () -> StoreMonitor {
    override fun invoke() = StoreMonitor(
        registry.resolveService(ServiceKey("", StoreExceptionHandler::class))
    )
}
