/*
 * Builds the InitializeStateError step with the single dependency it takes, the registry's
 * ISDKDispatchers.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateError

internal class InitializeStateErrorProvider(
    private val registry: ServicesRegistry
) : () -> InitializeStateError {
    override fun invoke() = InitializeStateError(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class))
    )
}
