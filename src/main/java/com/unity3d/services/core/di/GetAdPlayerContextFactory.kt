/*
 * Creates an AndroidGetAdPlayerContext from the device-info and session repositories held in the
 * ServicesRegistry, building a new instance on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdPlayerContext

/**
 * Unlike its sibling factories, this provider names the concrete AndroidGetAdPlayerContext class
 * rather than an interface, so callers see and depend on that class directly.
 */
internal class GetAdPlayerContextFactory(private val registry: ServicesRegistry) :
    () -> AndroidGetAdPlayerContext {
    override fun invoke(): AndroidGetAdPlayerContext {
        return AndroidGetAdPlayerContext(
            deviceInfoRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = DeviceInfoRepository::class
                )
            ),
            sessionRepository = registry.resolveService(
                ServiceKey(
                    name = "",
                    clazz = SessionRepository::class
                )
            ),
        )
    }
}
