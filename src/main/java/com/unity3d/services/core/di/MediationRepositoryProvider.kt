/*
 * Constructs an AndroidMediationRepository from the MediationDataSource found in the registry. A
 * new repository object is built on every call to invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.MediationRepository

internal class MediationRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> MediationRepository {
    override fun invoke(): MediationRepository {
        return AndroidMediationRepository(
            registry.resolveService(ServiceKey("", MediationDataSource::class))
        )
    }
}
