/*
 * Builds the GetAdPlayer use case as a CommonGetAdPlayer from seven registry entries: the device
 * info, session and open measurement repositories, the ad viewer request executor, the diagnostic
 * event sender, the default dispatcher and an AdPlayerScope.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlinx.coroutines.CoroutineDispatcher

internal class GetAdPlayerProvider(
    private val registry: ServicesRegistry
) : () -> GetAdPlayer {
    /**
     * Arguments are matched by position, so their order must follow CommonGetAdPlayer's
     * constructor. The AdPlayerScope is looked up by type rather than built here, so this use case
     * receives whatever is bound to that key.
     */
    override fun invoke(): GetAdPlayer = CommonGetAdPlayer(
        registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        registry.resolveService(ServiceKey("", SessionRepository::class)),
        registry.resolveService(ServiceKey("", ExecuteAdViewerRequest::class)),
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService(ServiceKey("", AdPlayerScope::class)),
        registry.resolveService(ServiceKey("", OpenMeasurementRepository::class))
    )
}
