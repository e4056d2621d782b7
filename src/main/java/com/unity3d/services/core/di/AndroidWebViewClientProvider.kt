/*
 * Creates an AndroidWebViewClient wired to the registry's web view cache asset loader, ad asset
 * loader and cached asset lookup, all resolved when the function is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetCachedAsset

internal class AndroidWebViewClientProvider(
    private val registry: ServicesRegistry
) : () -> AndroidWebViewClient {
    /**
     * The order must match the AndroidWebViewClient constructor, since each argument is passed by
     * position.
     */
    override fun invoke() = AndroidWebViewClient(
        registry.resolveService(ServiceKey("", GetWebViewCacheAssetLoader::class)),
        registry.resolveService(ServiceKey("", GetAdAssetLoader::class)),
        registry.resolveService(ServiceKey("", GetCachedAsset::class))
    )
}
