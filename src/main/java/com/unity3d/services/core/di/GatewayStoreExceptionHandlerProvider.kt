/*
 * Supplies a GatewayStoreExceptionHandler typed as StoreExceptionHandler. Because it needs no
 * constructor arguments, an object without a registry is enough.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreExceptionHandler

internal object GatewayStoreExceptionHandlerProvider : () -> StoreExceptionHandler {
    override fun invoke(): StoreExceptionHandler = GatewayStoreExceptionHandler()
}
