/*
 * Runs a single MAX banner whose loading and display follow a remotely loaded banner config. On
 * creation it reads the config on an IO thread, applies it on the main thread, and then subscribes
 * to config updates. While the config says not to load, requests are blocked and waitingForConfig
 * is set, so a later config with needLoadAd true makes one deferred request. The MaxAdView is
 * created on the first load with auto refresh stopped. prepareShow attaches it to a container and
 * starts refreshing, and destroyAd detaches it.
 */
package ads

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.commerce.CommercePrefs
import app.consent.AdConfig
import app.consent.AdLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.ez.commerce.EzCommerceSdk
import com.ez.commerce.ad.AdCloseCallback
import app.config.BannerConfigManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class BannerAd(
    private val adUnitId: String
) : AdLogic("banner"), MaxAdViewAdListener, BannerConfigManager.OnConfigUpdateListener {

    /**
     * Main-thread scope, so config results are applied and requests started on the main thread.
     */
    private val scope = MainScope()
    /**
     * Set when a load is blocked; cleared by loadAd or by the config update that makes the
     * deferred request.
     */
    private val waitingForConfig = AtomicBoolean(false)
    private var adView: MaxAdView? = null
    /**
     * Null until the first config load finishes. Until then canShowAd answers false and isDisabled
     * uses the default config.
     */
    private var bannerConfig: AdManager.BannerConfig? = null

    init {
        entrance = "entrance_default_banner"
        scope.launch {
            val config = withContext(Dispatchers.IO) { AdManager.loadBannerConfig() }
            handleBannerConfigUpdate(config)
            // The subscription is added only after the first config has been applied.
            BannerConfigManager.addListener(this@BannerAd)
        }
    }

    private fun handleBannerConfigUpdate(config: AdManager.BannerConfig) {
        bannerConfig = config
        AdLog.info(logTag, "handleBannerConfigUpdate: bannerConfig = $config")
        // Only a request that was blocked and is still waiting is retried, and only once, since
        // the flag is cleared before the request.
        if (config.needLoadAd && waitingForConfig.get()) {
            waitingForConfig.set(false)
            requestIfNotLoaded()
        }
    }

    override fun onConfigUpdated() {
        AdLog.info(logTag, "onConfigUpdated")
        // 获取 bannerConfig 配置
        scope.launch {
            val config: AdManager.BannerConfig =
                withContext(Dispatchers.IO) { AdManager.loadBannerConfig() }
            handleBannerConfigUpdate(config)
        }
    }

    override fun onLoadBlocked() {
        super.onLoadBlocked()
        waitingForConfig.set(true)
    }

    override fun canShowAd(entrance: String): Boolean {
        val config = bannerConfig ?: return false
        val canShow = config.isSwitchOn(entrance)
        AdLog.info(logTag, "entrance[$entrance] canShowAd $canShow")
        return canShow
    }

    override fun prepareShow(
        entrance: String,
        closeCallback: AdCloseCallback?,
        adContainer: ViewGroup?,
        activity: Activity?
    ) {
        super.prepareShow(entrance, closeCallback, adContainer, activity)
        // A local copy lets the null check smart-cast the mutable property.
        val adView = adView
        if (adContainer == null || adView == null) {
            AdLog.warn(logTag, "adContainer = $adContainer, curAdView = $adView")
            return
        }

        // 修改CdSeconds
        val refreshSec = bannerConfig?.refreshCdSecond
        // Applies the configured refresh interval before auto refresh starts; without a config the
        // view keeps its current interval.
        if (refreshSec != null) {
            adView.setExtraParameter("ad_refresh_seconds", refreshSec.toString())
            AdLog.info(logTag, "已修改BannerAutoRefresh时间：$refreshSec s")
        }

        // container中没有添加adView，还未被显示
        if (adContainer.indexOfChild(adView) == -1) {
            // The container is emptied first, so the banner replaces whatever it held. The
            // placement is the number of days since first open as text; 3 days gives "3".
            adContainer.removeAllViews()
            val daysSinceFirstOpen = CommercePrefs.getDaysSinceFirstOpen()
            adView.placement = daysSinceFirstOpen.toString()
            adContainer.addView(adView)
            AdLog.info(logTag, "MaxAdView成功添加到 $adContainer 中")
        } else {
            AdLog.info(logTag, "MaxAdView已添加到 $adContainer 中")
        }
        // Refresh starts here because loadAd leaves it stopped; this also runs when the view was
        // already attached.
        adView.startAutoRefresh()
    }

    override val adFormat: String
        get() = "mobpub_media_banner"

    override fun loadAd() {
        // A real load clears any deferred request, so a later config update does not request
        // again.
        waitingForConfig.set(false)
        // The view is built once, with the current activity, and reused; its auto refresh stays
        // stopped until prepareShow.
        if (adView == null) {
            adView = MaxAdView(adUnitId, AdConfig.getCurrentActivity())
            adView?.setListener(this)
            // Listen for the paid event
            adView?.setRevenueListener(this)
            // Set extra parameter to allow pausing refresh immediately
            adView?.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            adView?.stopAutoRefresh()
        }
        val banner = adView ?: return
        val sdkContext = EzCommerceSdk.getContext()
        // Stretch to the width of the screen; banner height on phones and tablets is 50 and 90, respectively
        val heightPx = AppLovinSdkUtils.dpToPx(
            sdkContext,
            if (AppLovinSdkUtils.isTablet(sdkContext)) 90 else 50
        )
        // Full width, 90 dp high on tablets and 50 dp otherwise, anchored at the bottom centre of
        // a FrameLayout parent.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx)
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        banner.layoutParams = params
        // 修改CdSeconds
        val refreshSec = bannerConfig?.refreshCdSecond
        if (refreshSec != null) {
            banner.setExtraParameter("ad_refresh_seconds", refreshSec.toString())
            AdLog.info(logTag, "已修改BannerAutoRefresh时间：$refreshSec s")
        }
        banner.loadAd()
    }

    /**
     * The banner is disabled when the loaded config says not to load, or, before any config has
     * loaded, when the default config does.
     */
    override val isDisabled: Boolean
        get() = bannerConfig?.needLoadAd?.not() ?: AdManager.defaultBannerConfig().needLoadAd.not()

    override fun onAdExpanded(maxAd: MaxAd) {}
    override fun onAdCollapsed(maxAd: MaxAd) {}

    fun destroyAd() {
        // With no ViewGroup parent the method returns early and leaves auto refresh as it is; the
        // view is kept for the next prepareShow.
        val banner = adView ?: return
        val adViewParent = banner.parent
        if (adViewParent is ViewGroup) {
            if (adViewParent.indexOfChild(banner) != -1) {
                adViewParent.removeView(banner)
            }
        } else {
            return
        }
        banner.stopAutoRefresh()
    }
}
