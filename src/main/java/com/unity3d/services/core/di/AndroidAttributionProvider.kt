/*
 * Supplies an AndroidAttribution built from three registry entries: the Android Context, the SDK
 * dispatchers and the SessionRepository.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.domain.ISDKDispatchers

internal class AndroidAttributionProvider(
    private val registry: ServicesRegistry
) : () -> AndroidAttribution {
    /**
     * Arguments are positional, so their order must follow the AndroidAttribution constructor's
     * parameter order.
     */
    override fun invoke() = AndroidAttribution(
        registry.resolveService(ServiceKey("", Context::class)),
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
        registry.resolveService(ServiceKey("", SessionRepository::class))
    )
}
