/*
 * Builds the InitializeStateCreate step, passing it only the ISDKDispatchers instance that the
 * registry resolves.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate

internal class InitializeStateCreateProvider(
    private val registry: ServicesRegistry
) : () -> InitializeStateCreate {
    override fun invoke() = InitializeStateCreate(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class))
    )
}
