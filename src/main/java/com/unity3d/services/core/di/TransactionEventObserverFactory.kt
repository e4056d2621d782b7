/*
 * Builds a TransactionEventObserver from six registry entries. Unlike the operative and diagnostic
 * observers, it takes no UniversalRequestDataSource or BackgroundWorker. Instead it gets a
 * GatewayClient, the "other_req" GetRequestPolicy and a named ByteStringDataSource, alongside the
 * shared payload builder and the "default_dispatcher" dispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

internal class TransactionEventObserverFactory(
    private val registry: ServicesRegistry
) : () -> TransactionEventObserver {
    override fun invoke(): TransactionEventObserver {
        return TransactionEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = GetUniversalRequestForPayLoad::class
                )
            ),
            defaultDispatcher = registry.resolveService(
                ServiceKey(
                    name = "default_dispatcher",
                    clazz = CoroutineDispatcher::class
                )
            ),
            transactionEventRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = TransactionEventRepository::class
                )
            ),
            gatewayClient = registry.resolveService(ServiceKey(name = "", clazz = GatewayClient::class)),
            getRequestPolicy = registry.resolveService(ServiceKey(name = "other_req", clazz = GetRequestPolicy::class)),
            iapTransactionDataSource = registry.resolveService(
                ServiceKey(
                    name = "iap_transaction.pb",
                    clazz = ByteStringDataSource::class
                )
            )
        )
    }
}
