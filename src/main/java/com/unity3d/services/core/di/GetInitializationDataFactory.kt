/*
 * Wires GetInitializationData as an AndroidGetInitializationData from the initialization payload
 * builder and the shared-data use case in the ServicesRegistry. BuildHeaderBiddingTokenFactory
 * resolves the GetInitializationData type this factory produces.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationData
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

internal class GetInitializationDataFactory(private val registry: ServicesRegistry) :
    () -> GetInitializationData {
    override fun invoke(): GetInitializationData {
        // When the payload builder comes from GetInitializationRequestPayloadFactory, its own
        // lookups, including GetClientInfo, must also succeed for this call to complete.
        return AndroidGetInitializationData(
            getInitializationRequestPayload = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetInitializationRequestPayload::class
                )
            ),
            getUniversalRequestSharedData = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetUniversalRequestSharedData::class
                )
            ),
        )
    }
}
