/*
 * Creates a GetLatestWebViewConfiguration each time it is invoked, wiring in the
 * WebviewConfigurationDataSource resolved from the services registry, so the data source lookup
 * happens at invocation rather than at construction.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

internal class GetLatestWebViewConfigurationProvider(
    private val registry: ServicesRegistry
) : () -> GetLatestWebViewConfiguration {
    override fun invoke(): GetLatestWebViewConfiguration {
        return GetLatestWebViewConfiguration(
            registry.resolveService(
                ServiceKey("", WebviewConfigurationDataSource::class)
            )
        )
    }
}
