/*
 * Provides GetInitializationState as a CommonGetInitializationState that reads from the
 * SessionRepository in the ServicesRegistry. SetInitializationStateFactory resolves the same
 * SessionRepository key, so reads and writes of initialization state both go through whatever
 * entry that key yields.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.GetInitializationState

internal class GetInitializationStateFactory(private val registry: ServicesRegistry) :
    () -> GetInitializationState {
    override fun invoke(): GetInitializationState {
        return CommonGetInitializationState(
            sessionRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = SessionRepository::class
                )
            ),
        )
    }
}
