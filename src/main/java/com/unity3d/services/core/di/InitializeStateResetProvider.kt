/*
 * Creates the InitializeStateReset step, giving it only the ISDKDispatchers resolved from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset

internal class InitializeStateResetProvider(
    private val registry: ServicesRegistry
) : () -> InitializeStateReset {
    override fun invoke() = InitializeStateReset(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class))
    )
}
