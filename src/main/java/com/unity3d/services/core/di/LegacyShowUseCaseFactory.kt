/*
 * Builds LegacyShowUseCase by resolving seven collaborators from the registry: the
 * "default_dispatcher" CoroutineDispatcher, Show, the ad and session repositories,
 * SendDiagnosticEvent, GetOperativeEventApi and GetInitializationState. Every lookup happens
 * inside invoke, so each call constructs a new use case wired to whatever the registry returns at
 * that moment.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import kotlinx.coroutines.CoroutineDispatcher

internal class LegacyShowUseCaseFactory(
    private val registry: ServicesRegistry
) : () -> LegacyShowUseCase {
    override fun invoke(): LegacyShowUseCase {
        return LegacyShowUseCase(
            defaultDispatcher = registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = CoroutineDispatcher::class)),
            show = registry.resolveService(ServiceKey(name = "", clazz = Show::class)),
            adRepository = registry.resolveService(ServiceKey(name = "", clazz = AdRepository::class)),
            sendDiagnosticEvent = registry.resolveService(ServiceKey(name = "", clazz = SendDiagnosticEvent::class)),
            getOperativeEventApi = registry.resolveService(ServiceKey(name = "", clazz = GetOperativeEventApi::class)),
            getInitializationState = registry.resolveService(ServiceKey(name = "", clazz = GetInitializationState::class)),
            sessionRepository = registry.resolveService(ServiceKey(name = "", clazz = SessionRepository::class))
        )
    }
}
