/*
 * Stateless singleton provider: each invocation returns a new AndroidGetSharedDataTimestamps,
 * which takes no registry dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

internal object GetSharedDataTimestampsProvider : () -> GetSharedDataTimestamps {
    override fun invoke(): GetSharedDataTimestamps = AndroidGetSharedDataTimestamps()
}
