/*
 * Creates TriggerInitializeListener with a single dispatcher pulled from the registry on each
 * invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Supplies TriggerInitializeListener with the dispatcher registered as "main_dispatcher".
 */
internal class TriggerInitializeListenerFactory(
    private val registry: ServicesRegistry
) : () -> TriggerInitializeListener {
    override fun invoke(): TriggerInitializeListener {
        return TriggerInitializeListener(
            defaultDispatcher = registry.resolveService(ServiceKey(name = "main_dispatcher", clazz = CoroutineDispatcher::class))
        )
    }
}
