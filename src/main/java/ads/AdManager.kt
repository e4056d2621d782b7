/*
 * Manages AppLovin MAX ads of three kinds, "reward", "inter" and "banner", and parses a remote
 * banner switch config. initSdk reads the SDK key from EzCommerceSdk data, starts AppLovin, and in
 * its completion callback creates one AdLogic per type that has an ad unit id, storing them in
 * adLogicMap. A preloadAll call made before that callback only sets a flag, which the callback
 * then honours, so the two calls may come in either order. showAd picks the logic by type and
 * either shows a cached ad, waits up to about five seconds for a reward ad behind a loading
 * dialog, or reports the ad closed with no click and zero revenue.
 */
package ads

import android.content.Context
import android.util.ArrayMap
import android.view.ViewGroup
import app.commerce.CommercePrefs
import app.config.BannerConfigManager
import app.consent.AdConfig
import app.consent.AdLog
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.ez.commerce.EzCommerceSdk
import com.ez.commerce.ad.AdCloseCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object AdManager {

    /**
     * Filled only by createAdLogic, which never replaces an existing entry, so each type has at
     * most one logic.
     */
    private val adLogicMap = HashMap<String, AdLogic>()

    /**
     * Set only in the AppLovin init callback, and no code resets it.
     */
    private var initialized = false
    /**
     * Records a preloadAll call that arrived before init finished, so the init callback can run
     * it.
     */
    private var preloadWhenInit = false

    data class BannerSwitchConfig(
        val entrance: String,
        val switchOn: Boolean,
    )

    data class BannerConfig(
        val showSwitchMap: Map<String, BannerSwitchConfig>,
        val refreshCdSecond: Int,
        val needLoadAd: Boolean,
    ) {
        /**
         * An entrance missing from the map counts as switched off.
         */
        fun isSwitchOn(entrance: String): Boolean {
            val bannerSwitchConfig = showSwitchMap[entrance]
            return bannerSwitchConfig?.switchOn ?: false
        }
    }

    /**
     * Returns the live map itself, so changes made by callers are seen by showAd and preloadAll.
     */
    fun getAdLogicMap(): HashMap<String, AdLogic> {
        return adLogicMap
    }

    fun showAdDebugger() {
        val activity = AdConfig.getCurrentActivity()
        if (activity == null) {
            AdLog.warn("AdMgr", "showAdDebugger error, activity is null")
            return
        }
        val sdk: AppLovinSdk = AppLovinSdk.getInstance(activity)
        sdk.showMediationDebugger()
    }

    /**
     * 加载横幅配置
     */
    fun loadBannerConfig(): BannerConfig {
        val text = BannerConfigManager.getString("banner_config")
        // A missing, blank or "NOT_CONFIGURED" value is treated as having no config.
        if (text.isNullOrBlank() || (text == "NOT_CONFIGURED")) {
            AdLog.warn("AdMgr", "无 banner 配置")
            return defaultBannerConfig()
        }

        val jsonObject = try {
            JSONObject(text)
        } catch (e: JSONException) {
            AdLog.error("AdMgr", "banner 配置 json 解析失败", e)
            return defaultBannerConfig()
        }

        // Example: bannerswitch
        // [{"entrance":"home","switch":"1"},{"entrance":"list","switch":"0"}] gives two entries
        // and needLoadAd true, because at least one entry is switched on.
        val showSwitchMap = ArrayMap<String, BannerSwitchConfig>()
        var isReallyNeedLoadAd = false
        val switchConfigs = jsonObject.optJSONArray("bannerswitch")
        if (switchConfigs != null && switchConfigs.length() > 0) {
            for (i in 0 until switchConfigs.length()) {
                val jsonObject = switchConfigs.optJSONObject(i)
                if (jsonObject != null) {
                    val entrance = jsonObject.optString("entrance")
                    if (entrance != null) {
                        // Only the string "1" switches an entrance on. If an entrance appears
                        // twice, the later entry overwrites the earlier one.
                        val switchOn = jsonObject.optString("switch") == "1"
                        showSwitchMap[entrance] = BannerSwitchConfig(entrance, switchOn)
                        if (switchOn && !isReallyNeedLoadAd) {
                            isReallyNeedLoadAd = true
                        }
                    }
                }
            }
        }

        val bannerRefresh = jsonObject.optJSONObject("bannerrefresh")
        // Falls back to 15 seconds when "bannerrefresh" is absent or "refreshCD" is missing or not
        // an int.
        val refreshCdSecond = bannerRefresh?.optInt("refreshCD", 15) ?: 15
        val bannerConfig = BannerConfig(
            showSwitchMap = showSwitchMap,
            refreshCdSecond = refreshCdSecond,
            needLoadAd = isReallyNeedLoadAd,
        )
        AdLog.info(
            "AdMgr",
            "switchConfigs = $switchConfigs, 成功解析 ${showSwitchMap.size} 条"
                    + ", bannerRefreshCd = ${refreshCdSecond}"
        )
        return bannerConfig
    }

    /**
     * With an empty map, isSwitchOn is false for every entrance and needLoadAd is false.
     */
    fun defaultBannerConfig(): BannerConfig {
        return BannerConfig(emptyMap(), 15, false)
    }

    fun initSdk(context: Context) {
        AdLog.info("AdMgr", "开始初始化")
        val data = EzCommerceSdk.getData()
        // Without commerce data or an SDK key, init stops here, initialized stays false, and
        // preloadAll keeps deferring.
        val maxKey = data?.getApplovinSdkKey() ?: return

        val initConfig = AppLovinSdkInitializationConfiguration
            .builder(maxKey, context)
            .setMediationProvider("max")
            .build()

        val setting = AppLovinSdk.getInstance(context).settings
        setting.setUserIdentifier(CommercePrefs.getMoId())
        setting.setVerboseLogging(EzCommerceSdk.debug)

        // The logic objects must exist before preloadAll runs, because preloadAll only walks the
        // entries already in adLogicMap.
        AppLovinSdk.getInstance(context).initialize(initConfig) {
            initialized = true
            AdLog.info("AdMgr", "初始化成功 preloadWhenInit = $preloadWhenInit")
            createAdLogic("reward")
            createAdLogic("inter")
            createAdLogic("banner")
            if (preloadWhenInit) {
                preloadAll()
            }
        }
    }

    fun preloadAll() {
        if (!initialized) {
            preloadWhenInit = true
            AdLog.warn("AdMgr", "还没初始化成功，等待初始化成功后再加载广告")
            return
        }
        AdLog.info("AdMgr", "开始预加载广告")
        val keys = adLogicMap.keys
        for (key in keys) {
            val adLogic = adLogicMap[key]
            if (adLogic == null) {
                continue
            }
            AdLog.info("AdMgr", "预加载广告 $key")
            // As in showAd, a true result means an ad is already loaded. The result is ignored
            // here.
            adLogic.requestIfNotLoaded()
        }
    }

    fun destroyBanner(adType: String) {
        val adLogic = adLogicMap[adType]
        // Only a BannerAd has destroyAd, so other types, or a missing type, are ignored.
        if (adLogic is BannerAd) {
            adLogic.destroyAd()
        }
    }

    fun showAd(
        adType: String,
        entrance: String,
        callback: AdCloseCallback?,
        bannerContainer: ViewGroup?,
    ) {
        AdLog.info("AdMgr", "showAd adType = $adType, entrance = $entrance")
        val adLogic = adLogicMap[adType]
        if (adLogic == null) {
            AdLog.warn("AdMgr", "无广告逻辑 $adType, entrance = $entrance，回调广告关闭")
            callback?.onAdClose(isAdClicked = false, adRevenue = 0)
            return
        }
        // The entrance is stored before reportAdTrigger and canShowAd, so both see the current
        // entrance.
        adLogic.entrance = entrance
        adLogic.reportAdTrigger()
        if (!adLogic.canShowAd(entrance)) {
            AdLog.warn("AdMgr", "广告已拦截展示${adType}, entrance = $entrance，回调广告关闭")
            // When a banner is blocked, the banner ad held by that logic is also destroyed before
            // the close callback.
            if (adType == "banner") {
                destroyBanner(adType)
            }
            callback?.onAdClose(isAdClicked = false, adRevenue = 0)
            return
        }
        // Read before requestIfNotLoaded, so reportAdUnprepare gets the state as it was when the
        // show was asked for.
        val loadState = adLogic.loadState
        if (adLogic.requestIfNotLoaded()) {
            AdLog.info("AdMgr", "有广告缓存 $adType, entrance = $entrance")
            adLogic.reportAdPrepare()
            adLogic.prepareShow(entrance, callback, bannerContainer, AdConfig.getCurrentActivity())
        } else {
            // Only reward ads wait for a late load. Other types report a close at once.
            if (adType == "reward") {
                AdLog.warn("AdMgr", "无广告缓存 $adType, entrance = $entrance，等待5秒")
                // 这里要等待5秒
                waitRewardAd(entrance, callback)
            } else {
                AdLog.warn("AdMgr", "无广告缓存 $adType, entrance = $entrance，回调广告关闭")
                adLogic.reportAdUnprepare(loadState)
                callback?.onAdClose(isAdClicked = false, adRevenue = 0)
            }
        }
    }

    /**
     * Polls the reward logic on the main thread. If no activity is available, it reports the ad
     * closed at once.
     */
    private fun waitRewardAd(entrance: String, callback: AdCloseCallback?) {
        val activity = AdConfig.getCurrentActivity()
        if (activity == null) {
            AdLog.warn("AdMgr", "waitRewardAd error, activity = $activity")
            callback?.onAdClose(isAdClicked = false, adRevenue = 0)
            return
        }

        AdLog.info("AdMgr", "[$entrance] 显示loading弹窗 $activity")
        val dialog = LoadingDialog(activity)
        dialog.show()

        // The scope is local to this call, so the loop ends only when an ad is found or the wait
        // times out.
        val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        scope.launch {
            try {
                val TOTAL_TIME = 5000 // 总共等待5秒
                val TIME_STEP = 1000L  // 每次检测间隔1秒
                var time = 0L
                // Trace: the checks run at 0, 1000, 2000, 3000 and 4000 ms. After the fifth delay,
                // time is 5000, so the loop stops, giving five checks over about five seconds.
                while (isActive && time < TOTAL_TIME) {
                    AdLog.info("AdMgr", "[$entrance] 等待激励视频广告 $time ms")
                    // 这里看一下是否有广告了
                    val rewardAdLogic = adLogicMap["reward"]
                    if (rewardAdLogic != null && rewardAdLogic.requestIfNotLoaded()) {
                        // 展示广告
                        dialog.dismiss()
                        // The map is read again just before showing, and the ad is shown with no
                        // banner container.
                        val rewardAdAgain = adLogicMap["reward"]
                        if (rewardAdAgain != null) {
                            rewardAdAgain.reportAdPrepare()
                            rewardAdAgain.prepareShow(
                                entrance,
                                callback,
                                null,
                                activity
                            )
                        }
                        return@launch
                    }
                    // 继续等待
                    delay(TIME_STEP)
                    time += TIME_STEP
                }
                AdLog.warn("AdMgr", "[$entrance] 激励视频等待时间超时")
                dialog.dismiss()
                val rewardAd = adLogicMap["reward"]
                // Reports the reward logic's current load state when the wait times out.
                rewardAd?.reportAdUnprepare(rewardAd.loadState)

                callback?.onAdClose(isAdClicked = false, adRevenue = 0)
            } catch (e: Exception) {
                AdLog.error("AdMgr", "waitRewardAd error", e)
                dialog.dismiss()
                callback?.onAdClose(isAdClicked = false, adRevenue = 0)
            }
        }
    }

    /**
     * Returns without change if the type already exists, if commerce data is missing or if the ad
     * unit id is blank. An unknown type maps to null, so nothing is stored.
     */
    fun createAdLogic(adType: String) {
        if (adLogicMap[adType] != null) {
            return
        }
        val config = EzCommerceSdk.getData() ?: return
        val adUnitId = config.getApplovinAdId(adType)
        if (adUnitId.isNullOrBlank()) {
            return
        }

        val adLogic = when (adType) {
            "reward" -> {
                // 激励视频广告
                RewardAd(adUnitId)
            }

            "inter" -> {
                // 插屏广告
                InterAd(adUnitId)
            }

            "banner" -> {
                // 横幅广告
                BannerAd(adUnitId)
            }

            else -> null
        } ?: return

        adLogicMap[adType] = adLogic
    }

}
