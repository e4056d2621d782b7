/*
 * Supplies CommonGetTransactionRequest as the GetTransactionRequest and gives it the
 * DeviceInfoRepository resolved from the registry. The return type hides the concrete class from
 * callers.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.CommonGetTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest

internal class GetTransactionRequestFactory(
    private val registry: ServicesRegistry
) : () -> GetTransactionRequest {
    override fun invoke(): GetTransactionRequest {
        return CommonGetTransactionRequest(
            deviceInfoRepository = registry.resolveService(ServiceKey(name = "", clazz = DeviceInfoRepository::class))
        )
    }
}
