/*
 * Builds an AdPlayerScope around the CoroutineDispatcher that the registry holds under the name
 * default_dispatcher, resolved each time this function is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import kotlinx.coroutines.CoroutineDispatcher

internal class AdPlayerScopeProvider(
    private val registry: ServicesRegistry
) : () -> AdPlayerScope {
    override fun invoke() = AdPlayerScope(
        registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
    )
}
