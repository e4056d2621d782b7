/*
 * Fills a ServicesRegistry in one pass and runs no provider while doing so. single wraps each
 * provider in lazy and factory only stores it, so construction happens at resolveService, in
 * whatever order callers ask. A provider that resolves another key therefore finds it wherever it
 * sits in this list. A key is a name plus a class, so one class holds several entries told apart
 * by name: four for GetRequestPolicy and six for CoroutineScope. A key missing here makes
 * resolveService throw IllegalStateException naming its class and name.
 */
package com.unity3d.services.core.di

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.AndroidGetAdPlayerContext
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAdObject
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleOpenUrl
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SetInitializationState
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.services.core.configuration.ConfigurationReader
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateReset
import com.unity3d.services.core.properties.ClientProperties
import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory
import com.unity3d.services.store.core.StoreExceptionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Puts every provider of this package into a registry, under the key its callers resolve: a
 * ...Factory builds a new instance on each resolve, a ...Provider one shared instance. The
 * dispatchers are kotlinx's, the Context is the application's; the ads SDK's leaf services that no
 * provider builds are registered apart (stubs: AdsStandIns).
 */
object UnityAdsServices {
    /**
     * Inside with, this is the registry, which is what each provider receives; the same module
     * instance goes to every provider given one. The block's last call returns Unit, so register
     * returns Unit. Calling it again on the same registry replaces each entry, and singles built
     * before are no longer handed out.
     */
    fun register(registry: ServicesRegistry, context: Context, module: UnityAdsModule = UnityAdsModule()) = with(registry) {
        // Set eagerly, before any lazy provider can run; applicationContext keeps an Activity
        // passed in from being held for the life of the process.
        ClientProperties.setApplicationContext(context.applicationContext)
        // The three dispatchers share the class CoroutineDispatcher and differ only by name, so a
        // caller must resolve with that class and the exact name, not the runtime class of
        // Dispatchers.Default.
        single(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) { Dispatchers.Default }
        // Main runs on the Android main thread; it is looked up only at the first resolve of this
        // key.
        single(ServiceKey("main_dispatcher", CoroutineDispatcher::class)) { Dispatchers.Main }
        single(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) { Dispatchers.IO }
        // One handler shared by every resolver. A scope carrying it, as UnityAdsModule.scope
        // builds them, logs uncaught coroutine exceptions instead of passing them on to the
        // thread's uncaught exception handler.
        single(ServiceKey("sdk", CoroutineExceptionHandler::class)) {
            // Only logs, with the throwable, and rethrows nothing; the failed coroutine has
            // already completed exceptionally.
            CoroutineExceptionHandler { _, e -> Log.e("UnityAds", "Uncaught error in an SDK scope", e) }
        }
        // A single: lazy's synchronized default builds it once even if two threads resolve it at
        // the same moment, and every resolve gets that same AdPlayerScope.
        single(ServiceKey("", AdPlayerScope::class), AdPlayerScopeProvider(this))
        single(ServiceKey("", AndroidAttribution::class), AndroidAttributionProvider(this))
        single(ServiceKey("", AndroidGetWebViewContainerUseCase::class), AndroidGetWebViewContainerUseCaseProvider(this))
        single(ServiceKey("", AndroidWebViewClient::class), AndroidWebViewClientProvider(this))
        // An object, so it gets neither the registry nor the context passed to register.
        single(ServiceKey("", Context::class), ApplicationContextProvider)
        single(ServiceKey("", AwaitInitialization::class), AwaitInitializationProvider(this))
        // A factory: each resolve calls the provider again rather than reusing an earlier result.
        factory(ServiceKey("", BuildHeaderBiddingToken::class), BuildHeaderBiddingTokenFactory(this))
        // Same name as the DataStore entry below but a different class, so the two keys are
        // distinct; this source is built once.
        single(ServiceKey("privacy.pb", ByteStringDataSource::class), ByteStringDataSourceProvider(module, this))
        single(ServiceKey("", CacheFile::class), CacheFileProvider(this))
        single(ServiceKey("", ClearCache::class), ClearCacheProvider(this))
        single(ServiceKey("", ConfigurationReader::class), ConfigurationReaderProvider)
        single(ServiceKey("", DeviceInfoRepository::class), DeviceInfoRepositoryProvider(this))
        // Observers come from a factory, while the repository below is a single built once.
        factory(ServiceKey("", DiagnosticEventObserver::class), DiagnosticEventObserverFactory(this))
        single(ServiceKey("", DiagnosticEventRepository::class), DiagnosticEventRepositoryProvider(this))
        factory(ServiceKey("", EventObservers::class), EventObserversFactory(this))
        single(ServiceKey("", ExecuteAdViewerRequest::class), ExecuteAdViewerRequestProvider(this))
        // Registered under the StoreExceptionHandler type, so that class, not the provider's, is
        // what a caller resolves.
        single(ServiceKey("", StoreExceptionHandler::class), GatewayStoreExceptionHandlerProvider)
        factory(ServiceKey("", GetAdDataRefreshRequest::class), GetAdDataRefreshRequestFactory(this))
        single(ServiceKey("", GetAdObject::class), GetAdObjectProvider(this))
        factory(ServiceKey("", GetAdPlayerConfigRequest::class), GetAdPlayerConfigRequestFactory(this))
        // The key's class is AndroidGetAdPlayerContext; resolving with any other class misses this
        // entry.
        factory(ServiceKey("", AndroidGetAdPlayerContext::class), GetAdPlayerContextFactory(this))
        single(ServiceKey("", GetAdPlayer::class), GetAdPlayerProvider(this))
        factory(ServiceKey("", GetAdRequest::class), GetAdRequestFactory(this))
        single(ServiceKey("", GetAsyncHeaderBiddingToken::class), GetAsyncHeaderBiddingTokenProvider(this))
        single(ServiceKey("", GetByteStringId::class), GetByteStringIdProvider)
        single(ServiceKey("", GetCachedAsset::class), GetCachedAssetProvider(this))
        factory(ServiceKey("", GetClientInfo::class), GetClientInfoFactory(this))
        // An object used as a factory: the registry calls this same object on every resolve.
        factory(ServiceKey("", GetDiagnosticEventBatchRequest::class), GetDiagnosticEventBatchRequestFactory)
        factory(ServiceKey("", GetDiagnosticEventRequest::class), GetDiagnosticEventRequestFactory(this))
        factory(ServiceKey("", GetHeaderBiddingToken::class), GetHeaderBiddingTokenFactory(this))
        // The four GetRequestPolicy entries differ only by name: init_req, operative_event_req and
        // other_req are singles, and ad_req is a factory.
        single(ServiceKey("init_req", GetRequestPolicy::class), GetInitRequestPolicyProvider(this))
        factory(ServiceKey("", GetInitializationCompletedRequest::class), GetInitializationCompletedRequestFactory(this))
        factory(ServiceKey("", GetInitializationData::class), GetInitializationDataFactory(this))
        factory(ServiceKey("", GetInitializationRequest::class), GetInitializationRequestFactory(this))
        factory(ServiceKey("", GetInitializationRequestPayload::class), GetInitializationRequestPayloadFactory(this))
        factory(ServiceKey("", GetInitializationState::class), GetInitializationStateFactory(this))
        factory(ServiceKey("", GetIsFileCache::class), GetIsFileCacheFactory(this))
        single(ServiceKey("", GetLatestWebViewConfiguration::class), GetLatestWebViewConfigurationProvider(this))
        single(ServiceKey("", GetLimitedSessionToken::class), GetLimitedSessionTokenProvider(this))
        single(ServiceKey("", GetOpenGLRendererInfo::class), GetOpenGLRendererInfoProvider(this))
        factory(ServiceKey("", GetOperativeEventApi::class), GetOperativeEventApiFactory(this))
        factory(ServiceKey("", GetOperativeEventRequest::class), GetOperativeEventRequestFactory(this))
        single(ServiceKey("operative_event_req", GetRequestPolicy::class), GetOperativeEventRequestPolicyProvider(this))
        single(ServiceKey("other_req", GetRequestPolicy::class), GetOtherRequestPolicyProvider(this))
        single(ServiceKey("", GetPrivacyUpdateRequest::class), GetPrivacyUpdateRequestProvider(this))
        // The only request policy rebuilt on each resolve.
        factory(ServiceKey("ad_req", GetRequestPolicy::class), GetRequestPolicyFactory(this))
        single(ServiceKey("", GetSharedDataTimestamps::class), GetSharedDataTimestampsProvider)
        factory(ServiceKey("", GetTransactionData::class), GetTransactionDataFactory(this))
        factory(ServiceKey("", GetTransactionRequest::class), GetTransactionRequestFactory(this))
        single(ServiceKey("", GetUniversalRequestForPayLoad::class), GetUniversalRequestForPayLoadProvider(this))
        single(ServiceKey("", GetUniversalRequestSharedData::class), GetUniversalRequestSharedDataProvider(this))
        single(ServiceKey("", GetWebViewBridgeUseCase::class), GetWebViewBridgeUseCaseProvider(this))
        // Another object provider, called anew on each resolve.
        factory(ServiceKey("", HandleGatewayEventResponse::class), HandleGatewayEventResponseFactory)
        single(ServiceKey("", HandleGatewayInitializationResponse::class), HandleGatewayInitializationResponseProvider(this))
        single(ServiceKey("", HandleGatewayUniversalResponse::class), HandleGatewayUniversalResponseProvider(this))
        single(ServiceKey("", HandleOpenUrl::class), HandleOpenUrlProvider(this))
        // The init and load scopes are singles, so every resolve of either name gets the same
        // scope and its job.
        single(ServiceKey("init_scope", CoroutineScope::class), InitCoroutineScopeProvider(module, this))
        single(ServiceKey("", InitializeBoldSDK::class), InitializeBoldSDKProvider(this))
        // The five initialize states are singles, each built once on its first resolve.
        single(ServiceKey("", InitializeStateCreate::class), InitializeStateCreateProvider(this))
        single(ServiceKey("", InitializeStateError::class), InitializeStateErrorProvider(this))
        single(ServiceKey("", InitializeStateLoadCache::class), InitializeStateLoadCacheProvider(this))
        single(ServiceKey("", InitializeStateLoadWeb::class), InitializeStateLoadWebProvider(this))
        single(ServiceKey("", InitializeStateReset::class), InitializeStateResetProvider(this))
        // LegacyShowUseCase is a factory while Show is a single, so each legacy show resolve runs
        // its provider again.
        factory(ServiceKey("", LegacyShowUseCase::class), LegacyShowUseCaseFactory(this))
        single(ServiceKey("", LegacyUserConsentRepository::class), LegacyUserConsentRepositoryProvider(this))
        single(ServiceKey("load_scope", CoroutineScope::class), LoadCoroutineScopeProvider(module, this))
        // Load, like Show and Refresh below, is a single: one instance for as long as this
        // registry keeps the entry.
        single(ServiceKey("", Load::class), LoadProvider(this))
        single(ServiceKey("", MediationRepository::class), MediationRepositoryProvider(this))
        // omid_scope and show_scope are factories. When built by UnityAdsModule, each call makes a
        // new SupervisorJob under the given parent, so cancelling one resolved scope leaves the
        // others running, while cancelling the parent ends them all.
        factory(ServiceKey("omid_scope", CoroutineScope::class), OmidCoroutineScopeFactory(module, this))
        single(ServiceKey("", OpenMeasurementRepository::class), OpenMeasurementRepositoryProvider(this))
        factory(ServiceKey("", OperativeEventObserver::class), OperativeEventObserverFactory(this))
        // An object provider kept as a single, so it runs once.
        single(ServiceKey("", OperativeEventRepository::class), OperativeEventRepositoryProvider)
        // DataStore::class ignores the type argument, so this key matches any DataStore resolved
        // under the name privacy.pb.
        single(ServiceKey("privacy.pb", DataStore::class), PrivacyDataStoreProvider(module, this))
        // A factory: when it goes through UnityAdsModule.publicApiJob, each resolve yields a
        // separate parentless job.
        factory(ServiceKey("public_job", Job::class), PublicApiJobFactory(module, this))
        single(ServiceKey("", Refresh::class), RefreshProvider(this))
        single(ServiceKey("", SendDiagnosticEvent::class), SendDiagnosticEventProvider(this))
        factory(ServiceKey("", SendPrivacyUpdateRequest::class), SendPrivacyUpdateRequestFactory(this))
        single(ServiceKey("", SendWebViewClientErrorDiagnostics::class), SendWebViewClientErrorDiagnosticsProvider(this))
        single(ServiceKey("", SessionRepository::class), SessionRepositoryProvider(this))
        // SetInitializationState and GetInitializationState are factories, so neither keeps an
        // instance in the registry between resolves.
        factory(ServiceKey("", SetInitializationState::class), SetInitializationStateFactory(this))
        factory(ServiceKey("show_scope", CoroutineScope::class), ShowCoroutineScopeFactory(module, this))
        single(ServiceKey("", Show::class), ShowProvider(this))
        single(ServiceKey("", StoreEventListenerFactory::class), StoreEventListenerFactoryProvider(this))
        single(ServiceKey("", StoreMonitor::class), StoreMonitorProvider(this))
        single(ServiceKey("", StoreWebViewEventSender::class), StoreWebViewEventSenderProvider(this))
        // Token and transaction scopes are singles, so each is built once and shared.
        single(ServiceKey("get_token_scope", CoroutineScope::class), TokenCoroutineScopeProvider(module, this))
        single(ServiceKey("transaction_scope", CoroutineScope::class), TransactionCoroutineScopeProvider(module, this))
        factory(ServiceKey("", TransactionEventObserver::class), TransactionEventObserverFactory(this))
        // Object provider kept as a single, like the operative event repository.
        single(ServiceKey("", TransactionEventRepository::class), TransactionEventRepositoryProvider)
        // The two trigger use cases and the event sender are factories too.
        factory(ServiceKey("", TriggerInitializationCompletedRequest::class), TriggerInitializationCompletedRequestFactory(this))
        factory(ServiceKey("", TriggerInitializeListener::class), TriggerInitializeListenerFactory(this))
        // Last entry; as with every entry here, nothing is built until it is resolved.
        factory(ServiceKey("", UniversalRequestEventSender::class), UniversalRequestEventSenderFactory(this))
    }
}
