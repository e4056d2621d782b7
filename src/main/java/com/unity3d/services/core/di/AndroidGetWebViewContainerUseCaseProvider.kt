/*
 * Assembles an AndroidGetWebViewContainerUseCase from registry entries: the Context, the web view
 * client, the web view client error diagnostics sender, and two dispatchers picked by name.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlinx.coroutines.CoroutineDispatcher

internal class AndroidGetWebViewContainerUseCaseProvider(
    private val registry: ServicesRegistry
) : () -> AndroidGetWebViewContainerUseCase {
    /**
     * Both dispatcher keys use the CoroutineDispatcher class and differ only by name. Swapping
     * main_dispatcher and default_dispatcher would still compile but would put the wrong
     * dispatcher in each position.
     */
    override fun invoke() = AndroidGetWebViewContainerUseCase(
        registry.resolveService(ServiceKey("", Context::class)),
        registry.resolveService(ServiceKey("", AndroidWebViewClient::class)),
        registry.resolveService(ServiceKey("", SendWebViewClientErrorDiagnostics::class)),
        registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
    )
}
