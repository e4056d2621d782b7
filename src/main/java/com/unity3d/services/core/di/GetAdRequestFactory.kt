/*
 * Assembles GetAdRequest as an AndroidGetAdRequest from six registry entries. These are the
 * payload-to-request builder, the session, device-info, campaign and TCF repositories, and the
 * webview configuration data source. Four of these keys are the same ones
 * GetAdDataRefreshRequestFactory resolves, so both factories look up the same registry entries for
 * them.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidGetAdRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetAdRequestFactory(private val registry: ServicesRegistry) :
    () -> GetAdRequest {
    override fun invoke(): GetAdRequest {
        // The webviewConfigurationRepository parameter receives the WebviewConfigurationDataSource
        // entry, so changing either the parameter type or the registered key means keeping the
        // other in step. Resolution runs in the written order, starting with
        // GetUniversalRequestForPayLoad, and a fresh AndroidGetAdRequest is returned on each call.
        return AndroidGetAdRequest(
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
            webviewConfigurationRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = WebviewConfigurationDataSource::class
                )
            ),
            tcfRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = TcfRepository::class
                )
            ),
        )
    }
}
