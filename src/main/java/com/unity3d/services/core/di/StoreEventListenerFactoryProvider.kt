/*
 * Creates a StoreEventListenerFactory around the StoreWebViewEventSender that the registry
 * resolves when this function is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory

internal class StoreEventListenerFactoryProvider(
    private val registry: ServicesRegistry
) : () -> StoreEventListenerFactory {
    override fun invoke() = StoreEventListenerFactory(
        registry.resolveService(ServiceKey("", StoreWebViewEventSender::class))
    )
}
