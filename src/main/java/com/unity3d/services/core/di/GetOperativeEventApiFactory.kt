/*
 * Assembles GetOperativeEventApi from the OperativeEventRepository and a GetOperativeEventRequest,
 * and resolves both from the registry at invoke time.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

internal class GetOperativeEventApiFactory(
    private val registry: ServicesRegistry
) : () -> GetOperativeEventApi {
    override fun invoke(): GetOperativeEventApi {
        return GetOperativeEventApi(
            operativeEventRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = OperativeEventRepository::class
                )
            ),
            getOperativeEventRequest = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetOperativeEventRequest::class
                )
            )
        )
    }
}
