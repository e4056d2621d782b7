/*
 * Creates GetInitializationRequestPayload as an AndroidGetInitializationRequestPayload from
 * GetClientInfo plus the session, device-info and legacy user-consent repositories in the
 * ServicesRegistry. GetInitializationDataFactory and GetInitializationRequestFactory both consume
 * the type it produces, so a change to its wiring reaches both.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationRequestPayload

internal class GetInitializationRequestPayloadFactory(private val registry: ServicesRegistry) :
    () -> GetInitializationRequestPayload {
    override fun invoke(): GetInitializationRequestPayload {
        // The LegacyUserConsentRepository entry fills the parameter named userConsentRepository.
        // GetClientInfo is resolved first; when it comes from GetClientInfoFactory it also pulls
        // in session, mediation and OMID collaborators. SessionRepository is then looked up again
        // here for this object's own use.
        return AndroidGetInitializationRequestPayload(
            getClientInfo = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetClientInfo::class
                )
            ),
            sessionRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = SessionRepository::class
                )
            ),
            deviceInfoRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = DeviceInfoRepository::class
                )
            ),
            userConsentRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = LegacyUserConsentRepository::class
                )
            ),
        )
    }
}
