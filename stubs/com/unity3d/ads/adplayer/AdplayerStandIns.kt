// Stand-in for the ads SDK's classes of com.unity3d.ads.adplayer that the service registry builds and names.
package com.unity3d.ads.adplayer

import com.unity3d.ads.core.domain.GetCachedAsset
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class AdPlayerScope(val defaultDispatcher: CoroutineDispatcher) : CoroutineScope {
    override val coroutineContext: CoroutineContext = defaultDispatcher + SupervisorJob()
}
class AndroidWebViewClient(
    val getWebViewCacheAssetLoader: GetWebViewCacheAssetLoader,
    val getAdAssetLoader: GetAdAssetLoader,
    val getCachedAsset: GetCachedAsset
)
class GetAdAssetLoader
class GetWebViewCacheAssetLoader
