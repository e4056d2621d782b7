/*
 * Provides the GetOpenGLRendererInfo use case through its Android implementation, constructed on
 * each invocation around the SessionRepository resolved from the registry; callers see only the
 * interface type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

internal class GetOpenGLRendererInfoProvider(
    private val registry: ServicesRegistry
) : () -> GetOpenGLRendererInfo {
    override fun invoke(): GetOpenGLRendererInfo {
        return AndroidGetOpenGLRendererInfo(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
