/*
 * Singleton provider that returns a fresh OperativeEventRepository, with no dependencies to
 * resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository

internal object OperativeEventRepositoryProvider : () -> OperativeEventRepository {
    override fun invoke(): OperativeEventRepository {
        return OperativeEventRepository()
    }
}
