/*
 * Provides SetInitializationState as a CommonSetInitializationState backed by the registry's
 * SessionRepository. GetInitializationStateFactory uses the same key, so the setter and its
 * matching getter act on whatever entry that key resolves to.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState

internal class SetInitializationStateFactory(private val registry: ServicesRegistry) :
    () -> SetInitializationState {
    override fun invoke(): SetInitializationState {
        return CommonSetInitializationState(
            sessionRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = SessionRepository::class
                )
            ),
        )
    }
}
