/*
 * Builds an AndroidSessionRepository from four named byte stores, the native configuration
 * message, an I/O dispatcher and the diagnostic sender.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.AndroidSessionRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import gatewayprotocol.v1.NativeConfigurationOuterClass

import kotlinx.coroutines.CoroutineDispatcher

internal class SessionRepositoryProvider(
    private val registry: ServicesRegistry
) : () -> SessionRepository {
    override fun invoke(): SessionRepository {
        // The four ByteStringDataSource lookups share one type and differ only by name. If two of
        // these lines were swapped, the code would still compile but would hand the repository the
        // wrong store. The constructor's positional order is therefore the only safeguard.
        return AndroidSessionRepository(
            registry.resolveService(ServiceKey("gateway_cache.pb", ByteStringDataSource::class)),
            registry.resolveService(ServiceKey("privacy.pb", ByteStringDataSource::class)),
            registry.resolveService(ServiceKey("privacy_fsm.pb", ByteStringDataSource::class)),
            registry.resolveService(ServiceKey("native_configuration.pb", ByteStringDataSource::class)),
            registry.resolveService(
                ServiceKey("", NativeConfigurationOuterClass.NativeConfiguration::class)
            ),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class))
        )
    }
}
