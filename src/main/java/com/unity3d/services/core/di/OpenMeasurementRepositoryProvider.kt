/*
 * Builds an AndroidOpenMeasurementRepository from a dispatcher and an OmidManager resolved from
 * the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository

import kotlinx.coroutines.CoroutineDispatcher

internal class OpenMeasurementRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> OpenMeasurementRepository {
    override fun invoke(): OpenMeasurementRepository {
        // The dispatcher is looked up by the "main_dispatcher" name, unlike the I/O or default
        // dispatchers other providers request.
        return AndroidOpenMeasurementRepository(
            registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", OmidManager::class))
        )
    }
}
