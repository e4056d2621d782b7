/*
 * Constructs GetOperativeEventRequest from GetByteStringId and three repositories for device info,
 * session and campaign data, each looked up by class in the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

internal class GetOperativeEventRequestFactory(
    private val registry: ServicesRegistry
) : () -> GetOperativeEventRequest {
    override fun invoke(): GetOperativeEventRequest {
        // Named arguments bind by parameter name, so reordering them does not change binding.
        // Kotlin still evaluates them top to bottom, and that sets the order of the four
        // resolveService calls.
        return GetOperativeEventRequest(
            getByteStringId = registry.resolveService(ServiceKey(name = "", clazz = GetByteStringId::class)),
            deviceInfoRepository = registry.resolveService(ServiceKey(name = "", clazz = DeviceInfoRepository::class)),
            sessionRepository = registry.resolveService(ServiceKey(name = "", clazz = SessionRepository::class)),
            campaignRepository = registry.resolveService(ServiceKey(name = "", clazz = CampaignRepository::class))
        )
    }
}
