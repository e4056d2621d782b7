// Stand-in for the ads SDK's classes of com.unity3d.ads.core.data.repository that the service registry builds and names.
package com.unity3d.ads.core.data.repository

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.utils.CoroutineTimer
import gatewayprotocol.v1.NativeConfigurationOuterClass
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Like every class in this file, it only keeps its constructor arguments and has none of the
 * members of the SDK class it names.
 */
class AndroidDeviceInfoRepository(
    val staticDeviceInfoDataSource: StaticDeviceInfoDataSource,
    val dynamicDeviceInfoDataSource: DynamicDeviceInfoDataSource,
    val privacyDeviceInfoDataSource: PrivacyDeviceInfoDataSource,
    val sessionRepository: SessionRepository
) : DeviceInfoRepository
class AndroidDiagnosticEventRepository(
    val coroutineTimer: CoroutineTimer,
    val getDiagnosticEventRequest: GetDiagnosticEventRequest
) : DiagnosticEventRepository
class AndroidLegacyUserConsentRepository(
    val legacyUserConsentDataSource: LegacyUserConsentDataSource
) : LegacyUserConsentRepository
class AndroidMediationRepository(val mediationDataSource: MediationDataSource) : MediationRepository
class AndroidOpenMeasurementRepository(
    val mainDispatcher: CoroutineDispatcher,
    val omidManager: OmidManager
) : OpenMeasurementRepository
class OperativeEventRepository
class AndroidSessionRepository(
    val gatewayCacheDataSource: ByteStringDataSource,
    val privacyDataSource: ByteStringDataSource,
    val privacyFsmDataSource: ByteStringDataSource,
    val nativeConfigurationDataSource: ByteStringDataSource,
    val nativeConfiguration: NativeConfigurationOuterClass.NativeConfiguration,
    val ioDispatcher: CoroutineDispatcher,
    val sendDiagnosticEvent: SendDiagnosticEvent
) : SessionRepository
class AndroidTransactionEventRepository : TransactionEventRepository
interface DiagnosticEventRepository
interface TransactionEventRepository
/**
 * The SDK's repository interfaces declare members, but these are empty marker interfaces, so
 * implementing one promises no behaviour.
 */
interface SessionRepository
interface MediationRepository
interface OpenMeasurementRepository
interface DeviceInfoRepository
interface LegacyUserConsentRepository
class AdRepository
class CacheRepository
class CampaignRepository
class DeveloperConsentRepository
class TcfRepository
