/*
 * Supplies GetInitializationCompletedRequest as an AndroidGetInitializationCompletedRequest. It is
 * built from the payload-to-request use case and the device-info repository, both fetched from the
 * ServicesRegistry when the factory is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetInitializationCompletedRequestFactory(private val registry: ServicesRegistry) :
    () -> GetInitializationCompletedRequest {
    override fun invoke(): GetInitializationCompletedRequest {
        // The DeviceInfoRepository entry fills the parameter named deviceRepository, and a new
        // request builder is returned on every invoke.
        return AndroidGetInitializationCompletedRequest(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetUniversalRequestForPayLoad::class
                )
            ),
            deviceRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = DeviceInfoRepository::class
                )
            ),
        )
    }
}
