package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.b2_2
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.o0

/**
 * Delegates scope creation to the module's omidCoroutineScope, passing registry services; the
 * module decides how they combine.
 */
internal class OmidCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> o0 {
    override fun invoke(): o0 {
        return moduleInstance.omidCoroutineScope(
            dispatchers = registry.resolveService(ServiceKey(name = "", clazz = ISDKDispatchers::class)),
            sdkJob = registry.resolveService(ServiceKey(name = "sdk", clazz = l0_2::class)),
            immediateScopeJob = registry.resolveService(ServiceKey(name = "public_job", clazz = b2_2::class))
        )
    }
}
