package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidTransactionEventRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository

/**
 * Singleton provider needing no registry; each call returns a new
 * AndroidTransactionEventRepository built with its no-argument constructor.
 */
internal object TransactionEventRepositoryProvider : () -> TransactionEventRepository {
    override fun invoke(): TransactionEventRepository {
        return AndroidTransactionEventRepository()
    }
}
