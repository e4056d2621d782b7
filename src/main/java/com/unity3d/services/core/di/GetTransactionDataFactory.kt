/*
 * Returns the AndroidGetTransactionData implementation under the GetTransactionData type and wires
 * in GetByteStringId from the registry. Callers receive the object only through the declared type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.AndroidGetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionData

internal class GetTransactionDataFactory(
    private val registry: ServicesRegistry
) : () -> GetTransactionData {
    override fun invoke(): GetTransactionData {
        return AndroidGetTransactionData(
            getByteStringId = registry.resolveService(ServiceKey(name = "", clazz = GetByteStringId::class))
        )
    }
}
