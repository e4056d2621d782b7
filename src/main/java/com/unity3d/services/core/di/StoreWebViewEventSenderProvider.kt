/*
 * Wraps the registry's IEventSender in a StoreWebViewEventSender, the type that
 * StoreEventListenerFactoryProvider later resolves by its key.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.StoreWebViewEventSender

internal class StoreWebViewEventSenderProvider(
    private val registry: ServicesRegistry
) : () -> StoreWebViewEventSender {
    override fun invoke() = StoreWebViewEventSender(
        registry.resolveService(ServiceKey("", IEventSender::class))
    )
}
