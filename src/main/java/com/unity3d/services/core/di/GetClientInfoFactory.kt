/*
 * Builds GetClientInfo as an AndroidGetClientInfo fed by the session repository, the mediation
 * repository and the OmidManager from the ServicesRegistry. The type it produces is itself a
 * dependency of BuildHeaderBiddingTokenFactory and GetInitializationRequestPayloadFactory.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetClientInfo
import com.unity3d.ads.core.domain.GetClientInfo

internal class GetClientInfoFactory(private val registry: ServicesRegistry) :
    () -> GetClientInfo {
    override fun invoke(): GetClientInfo {
        // All three lookups happen on each invoke, so the registry must hold SessionRepository,
        // MediationRepository and OmidManager entries under these keys before the first call.
        return AndroidGetClientInfo(
            sessionRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = SessionRepository::class
                )
            ),
            mediationRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = MediationRepository::class
                )
            ),
            omidManager = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = OmidManager::class
                )
            ),
        )
    }
}
