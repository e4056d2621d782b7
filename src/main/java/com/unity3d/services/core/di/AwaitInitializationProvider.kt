/*
 * Provides AwaitInitialization as a CommonAwaitInitialization that receives the registry's
 * SessionRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization

internal class AwaitInitializationProvider(
    private val registry: ServicesRegistry
) : () -> AwaitInitialization {
    /**
     * The declared return type keeps callers on AwaitInitialization rather than on the concrete
     * CommonAwaitInitialization.
     */
    override fun invoke(): AwaitInitialization = CommonAwaitInitialization(
        registry.resolveService(ServiceKey("", SessionRepository::class))
    )
}
