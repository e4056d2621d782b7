/*
 * Builds an AndroidExecuteAdViewerRequest from a coroutine dispatcher and an HttpClient, both
 * resolved from the registry on each call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.network.core.HttpClient

import kotlinx.coroutines.CoroutineDispatcher

internal class ExecuteAdViewerRequestProvider(
    private val registry: ServicesRegistry
) : () -> ExecuteAdViewerRequest {
    override fun invoke(): ExecuteAdViewerRequest {
        // The dispatcher is chosen by the "io_dispatcher" name; other providers ask for
        // "main_dispatcher" or "default_dispatcher" under the same type.
        return AndroidExecuteAdViewerRequest(
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", HttpClient::class))
        )
    }
}
