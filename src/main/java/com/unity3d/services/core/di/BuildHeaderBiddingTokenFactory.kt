/*
 * Builds the BuildHeaderBiddingToken use case by taking its nine collaborators from the
 * ServicesRegistry and passing them to AndroidBuildHeaderBiddingToken. The registry supplies five
 * domain use cases (byte-string id, client info, shared-data timestamps, limited session token and
 * initialization data) and four repositories (device info, session, campaign and TCF). The factory
 * keeps only the registry, so each invoke call rebuilds the object from whatever the registry
 * returns at that moment.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidBuildHeaderBiddingToken
import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

/**
 * Implements the zero-argument function type, so an instance can be passed wherever a () ->
 * BuildHeaderBiddingToken provider is expected and called like a function.
 */
internal class BuildHeaderBiddingTokenFactory(private val registry: ServicesRegistry) :
    () -> BuildHeaderBiddingToken {
    override fun invoke(): BuildHeaderBiddingToken {
        // Every call constructs a fresh AndroidBuildHeaderBiddingToken. The arguments bind by
        // name, and Kotlin evaluates them in the written order, so GetByteStringId is resolved
        // first and TcfRepository last. Each key matches on both name and class, so a collaborator
        // registered under another name would not be found here. GetClientInfo and
        // GetInitializationData are the types that GetClientInfoFactory and
        // GetInitializationDataFactory produce.
        return AndroidBuildHeaderBiddingToken(
            getByteStringId = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetByteStringId::class
                )
            ),
            getClientInfo = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetClientInfo::class
                )
            ),
            getSharedDataTimestamps = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetSharedDataTimestamps::class
                )
            ),
            getLimitedSessionToken = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetLimitedSessionToken::class
                )
            ),
            getInitializationData = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetInitializationData::class
                )
            ),
            deviceInfoRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = DeviceInfoRepository::class
                )
            ),
            sessionRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = SessionRepository::class
                )
            ),
            campaignRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = CampaignRepository::class
                )
            ),
            tcfRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = TcfRepository::class
                )
            ),
        )
    }
}
