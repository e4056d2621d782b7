package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.b2_2
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.o0

import kotlin.jvm.internal.v

import ob.a_2

/**
 * Unlike the other factories, this one also keeps the module instance and delegates construction
 * to its showCoroutineScope method.
 */
internal class ShowCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : v<o0>(0), a_2<o0> {
    /**
     * Two of the lookups use named keys, "sdk" and "public_job". A same-typed registration under
     * another name will not match, so those names must stay in step with where they are
     * registered.
     */
    override fun invoke(): o0 {
        return moduleInstance.showCoroutineScope(
            dispatchers = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = ISDKDispatchers::class
                )
            ),
            serviceProvider = registry.resolveService(
                ServiceKey(
                    name = "sdk",
                    clazz = l0_2::class
                )
            ),
            parentJob = registry.resolveService(
                ServiceKey(
                    name = "public_job",
                    clazz = b2_2::class
                )
            ),
        )
    }
}
