package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState

import kotlin.jvm.internal.v

import ob.a_2

/**
 * Builds CommonSetInitializationState on top of the SessionRepository that the registry holds
 * under the unnamed key.
 */
internal class SetInitializationStateFactory(private val registry: ServicesRegistry) :
    v<SetInitializationState>(0), a_2<SetInitializationState> {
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
