/*
 * Returns a CommonGetWebViewBridgeUseCase built on each invocation with the CoroutineDispatcher
 * resolved under the key name default_dispatcher, the same key InitializeBoldSDKProvider uses for
 * its dispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase

import kotlinx.coroutines.CoroutineDispatcher

internal class GetWebViewBridgeUseCaseProvider(
    private val registry: ServicesRegistry
) : () -> GetWebViewBridgeUseCase {
    override fun invoke(): GetWebViewBridgeUseCase = CommonGetWebViewBridgeUseCase(
        registry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class)
        )
    )
}
