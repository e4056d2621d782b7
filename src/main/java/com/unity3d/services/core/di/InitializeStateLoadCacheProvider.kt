/*
 * Creates the InitializeStateLoadCache step, handing it the ISDKDispatchers looked up in the
 * registry at invocation.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache

internal class InitializeStateLoadCacheProvider(
    private val registry: ServicesRegistry
) : () -> InitializeStateLoadCache {
    override fun invoke() = InitializeStateLoadCache(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class))
    )
}
