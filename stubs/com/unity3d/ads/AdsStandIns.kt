// Stand-in registration: the ads SDK's leaf services, which no provider of the service registry builds.
package com.unity3d.ads

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.AndroidByteStringDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.core.utils.CoroutineTimer
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.di.ServiceKey
import com.unity3d.services.core.di.ServicesRegistry
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.SDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.webview.bridge.IEventSender
import gatewayprotocol.v1.NativeConfigurationOuterClass
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AdsStandIns {
    fun register(registry: ServicesRegistry) = with(registry) {
        single(ServiceKey("", AdRepository::class)) { AdRepository() }
        single(ServiceKey("", BackgroundWorker::class)) { BackgroundWorker() }
        single(ServiceKey("", CacheRepository::class)) { CacheRepository() }
        single(ServiceKey("", CampaignRepository::class)) { CampaignRepository() }
        single(ServiceKey("", CoroutineTimer::class)) { CoroutineTimer() }
        single(ServiceKey("", DeveloperConsentRepository::class)) { DeveloperConsentRepository() }
        single(ServiceKey("", DynamicDeviceInfoDataSource::class)) { DynamicDeviceInfoDataSource() }
        single(ServiceKey("", GameServerIdReader::class)) { GameServerIdReader() }
        single(ServiceKey("", GatewayClient::class)) { GatewayClient() }
        single(ServiceKey("", GetAdAssetLoader::class)) { GetAdAssetLoader() }
        single(ServiceKey("", GetWebViewCacheAssetLoader::class)) { GetWebViewCacheAssetLoader() }
        single(ServiceKey("", HandleGatewayAdResponse::class)) { HandleGatewayAdResponse() }
        single(ServiceKey("", HttpClient::class)) { HttpClient() }
        single(ServiceKey("", InitializeOMSDK::class)) { InitializeOMSDK() }
        single(ServiceKey("", InitializeStateNetworkError::class)) { InitializeStateNetworkError() }
        single(ServiceKey("", LegacyUserConsentDataSource::class)) { LegacyUserConsentDataSource() }
        single(ServiceKey("", MediationDataSource::class)) { MediationDataSource() }
        single(ServiceKey("", OmidManager::class)) { OmidManager() }
        single(ServiceKey("", PrivacyDeviceInfoDataSource::class)) { PrivacyDeviceInfoDataSource() }
        single(ServiceKey("", SDKPropertiesManager::class)) { SDKPropertiesManager() }
        single(ServiceKey("", StaticDeviceInfoDataSource::class)) { StaticDeviceInfoDataSource() }
        single(ServiceKey("", StorageManager::class)) { StorageManager() }
        single(ServiceKey("", TcfRepository::class)) { TcfRepository() }
        single(ServiceKey("", TransactionEventManager::class)) { TransactionEventManager() }
        single(ServiceKey("", UniversalRequestDataSource::class)) { UniversalRequestDataSource() }
        single(ServiceKey("", WebviewConfigurationDataSource::class)) { WebviewConfigurationDataSource() }
        // This uses a plain public constructor, whereas a protobuf-generated message class keeps
        // its constructor private and hands out instances through newBuilder or
        // getDefaultInstance.
        single(ServiceKey("", NativeConfigurationOuterClass.NativeConfiguration::class)) { NativeConfigurationOuterClass.NativeConfiguration() }
        single(ServiceKey("", ISDKDispatchers::class)) { SDKDispatchers() }
        single(ServiceKey("", IEventSender::class)) { object : IEventSender {} }
        for (name in listOf("gateway_cache.pb", "privacy_fsm.pb", "native_configuration.pb", "iap_transaction.pb")) {
            single(ServiceKey(name, ByteStringDataSource::class)) {
                val context: Context = resolveService(ServiceKey("", Context::class))
                AndroidByteStringDataSource(
                    DataStoreFactory.create(CoroutineScope(Dispatchers.IO + SupervisorJob())) { File(context.filesDir, "datastore/$name") }
                )
            }
        }
    }
}
