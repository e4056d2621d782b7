/*
 * Builds an AndroidLegacyUserConsentRepository on top of a LegacyUserConsentDataSource from the
 * registry. The provider adds no logic of its own; the repository receives exactly the one data
 * source the registry hands back.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository

internal class LegacyUserConsentRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> LegacyUserConsentRepository {
    override fun invoke(): LegacyUserConsentRepository {
        return AndroidLegacyUserConsentRepository(
            registry.resolveService(ServiceKey("", LegacyUserConsentDataSource::class))
        )
    }
}
