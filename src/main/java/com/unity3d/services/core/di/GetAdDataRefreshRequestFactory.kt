/*
 * Supplies the GetAdDataRefreshRequest use case as an AndroidGetAdDataRefreshRequest. It is wired
 * with the payload-to-request builder and with the session, device-info and campaign repositories,
 * each looked up in the ServicesRegistry by class when the factory is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetAdDataRefreshRequestFactory(private val registry: ServicesRegistry) :
    () -> GetAdDataRefreshRequest {
    override fun invoke(): GetAdDataRefreshRequest {
        // A new instance is made on each invoke call, so this factory by itself shares nothing
        // between callers. It resolves the same four keys as GetAdRequestFactory, without that
        // factory's webview configuration and TCF entries.
        return AndroidGetAdDataRefreshRequest(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetUniversalRequestForPayLoad::class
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
            campaignRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = CampaignRepository::class
                )
            ),
        )
    }
}
