/*
 * Assembles the Android InitializeBoldSDK use case, the provider in this package with the most
 * dependencies. Each invocation resolves fifteen services from the registry: a dispatcher, OM SDK
 * initialization, the initialization request builder and its policy, cache clearing, the
 * initialization-response handler, the gateway client, the session repository, event observers,
 * the initialize listener trigger, diagnostic event sending and its repository, storage,
 * configuration reading and SDK properties. All are handed to AndroidInitializeBoldSDK by
 * position.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidInitializeBoldSDK
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader

import kotlinx.coroutines.CoroutineDispatcher

internal class InitializeBoldSDKProvider(
    private val registry: ServicesRegistry
) : () -> InitializeBoldSDK {
    override fun invoke(): InitializeBoldSDK {
        // Order is significant: the arguments are matched by position to the
        // AndroidInitializeBoldSDK constructor, so inserting or swapping a dependency here must
        // mirror that signature.
        return AndroidInitializeBoldSDK(
            registry.resolveService(
                ServiceKey("default_dispatcher", CoroutineDispatcher::class)
            ),
            registry.resolveService(ServiceKey("", InitializeOMSDK::class)),
            registry.resolveService(ServiceKey("", GetInitializationRequest::class)),
            registry.resolveService(ServiceKey("init_req", GetRequestPolicy::class)),
            registry.resolveService(ServiceKey("", ClearCache::class)),
            registry.resolveService(ServiceKey("", HandleGatewayInitializationResponse::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", EventObservers::class)),
            registry.resolveService(ServiceKey("", TriggerInitializeListener::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            registry.resolveService(ServiceKey("", StorageManager::class)),
            registry.resolveService(ServiceKey("", ConfigurationReader::class)),
            registry.resolveService(ServiceKey("", SDKPropertiesManager::class))
        )
    }
}
