/*
 * Assembles an AndroidDeviceInfoRepository from four registry lookups each time the provider is
 * invoked. Static, dynamic and privacy device data sources come first, followed by the
 * SessionRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository

internal class DeviceInfoRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> DeviceInfoRepository {
    override fun invoke(): DeviceInfoRepository {
        // Constructor arguments are positional, so the lookups must follow the constructor's
        // parameter order. Because SessionRepositoryProvider builds its repository from separately
        // named byte stores, device info here depends on that whole chain resolving first.
        return AndroidDeviceInfoRepository(
            registry.resolveService(ServiceKey("", StaticDeviceInfoDataSource::class)),
            registry.resolveService(ServiceKey("", DynamicDeviceInfoDataSource::class)),
            registry.resolveService(ServiceKey("", PrivacyDeviceInfoDataSource::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
