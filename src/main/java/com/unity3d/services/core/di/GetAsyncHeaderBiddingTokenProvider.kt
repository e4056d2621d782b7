/*
 * Provides GetAsyncHeaderBiddingToken through CommonInitAwaitingGetHeaderBiddingToken. That class
 * receives a GetHeaderBiddingToken, a diagnostic event sender, the initialization state getter, an
 * AwaitInitialization and the session repository, all resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class GetAsyncHeaderBiddingTokenProvider(
    private val registry: ServicesRegistry
) : () -> GetAsyncHeaderBiddingToken {
    /**
     * AwaitInitialization is resolved by its key instead of constructed here, so rebinding that
     * key changes what this use case gets. Positional order must match the constructor.
     */
    override fun invoke(): GetAsyncHeaderBiddingToken = CommonInitAwaitingGetHeaderBiddingToken(
        registry.resolveService(ServiceKey("", GetHeaderBiddingToken::class)),
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        registry.resolveService(ServiceKey("", GetInitializationState::class)),
        registry.resolveService(ServiceKey("", AwaitInitialization::class)),
        registry.resolveService(ServiceKey("", SessionRepository::class))
    )
}
