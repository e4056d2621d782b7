/*
 * Produces GetHeaderBiddingToken as a CommonGetHeaderBiddingToken that wraps the
 * BuildHeaderBiddingToken taken from the registry. That is the type BuildHeaderBiddingTokenFactory
 * creates, so invoking this factory needs that whole chain of lookups to be resolvable.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken

internal class GetHeaderBiddingTokenFactory(private val registry: ServicesRegistry) :
    () -> GetHeaderBiddingToken {
    override fun invoke(): GetHeaderBiddingToken {
        return CommonGetHeaderBiddingToken(
            buildHeaderBiddingToken = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = BuildHeaderBiddingToken::class
                )
            ),
        )
    }
}
