/*
 * Tracks one MAX ad slot through loading and showing, and records an analytics event at each
 * stage. Callers go through requestAd or requestIfNotLoaded. These reset the per-request state,
 * record ad_request and call the subclass's loadAd. The SDK then calls the listener overrides,
 * which update the load flags, revenue and network details and record matching events. A load
 * failure schedules a delayed retry on the main looper with growing delays, and an outside request
 * cancels any pending retry and restarts the count. The close callback passed to prepareShow fires
 * at most once: on hide, display failure or load failure.
 */
package ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import app.adjust.AdjustMgr
import app.adjust.AdjustReporter
import app.commerce.CommercePrefs
import app.consent.AdLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.ez.commerce.ad.AdCloseCallback
import http.HttpUtils
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import record.RecordManager
import tracking.AdRevenueTracker

/**
 * Subclasses supply adFormat and loadAd; the callbacks below run only once a subclass hands this
 * object to the SDK as its listener, as BannerAd does.
 */
abstract class AdLogic(val adType: String) : MaxAdListener, MaxAdRevenueListener {
    /**
     * 是否处于重试加载中
     */
    private var isRetrying = false
    val logTag = "AdLogic_$adType"
    abstract val adFormat: String

    /**
     * 是否已经加载失败过
     */
    var hasFailed = false

    /**
     * 是否正在加载中
     * 每次请求广告时置为true，加载成功或失败时置为false
     */
    var isLoading = false

    /**
     * 广告是否已加载成功
     */
    var isLoaded = false

    /**
     * "2" while a request is in flight, "1" if the last finished load failed, "3" otherwise, which
     * includes loaded and never requested.
     */
    val loadState: String
        get() = if (isLoading) "2" else if (hasFailed) "1" else "3"

    /**
     * 广告收益
     * 请求时初始化为0，加载、准备展示或展示时更新
     */
    var revenue = 0.0

    /**
     * 当前广告对象
     */
    var currentAd: MaxAd? = null

    /**
     * 广告网络key
     */
    private var networkKey: String? = null
    /**
     * Taken from the ad's toString in onAdLoaded; it is empty when that text has no
     * thirdPartyAdPlacementId field, and null from a new request until its load.
     */
    private var thirdPartyPlacementId: String? = null

    /**
     * 激励是否达到
     */
    private var rewarded = false

    /** 广告关闭回调  */
    private var closeCallback: AdCloseCallback? = null

    /**
     * 广告入口，默认为 unknown_entrance
     */
    var entrance: String = "unknown_entrance"
    /**
     * elapsedRealtime at the last requestAd; the ad_callback events report the time elapsed since
     * then.
     */
    private var requestStartTime: Long = 0L

    /** 当前重试次数  */
    private var retryCount = 0

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so that requestAd can cancel a pending retry with removeCallbacks.
     */
    private val retryRunnable = Runnable { retryAfterDelay(this) }

    open fun canShowAd(entrance: String): Boolean = true

    open fun hasLoadedAd(): Boolean = isLoaded
    /**
     * Stores the entrance and the one-shot close callback for the coming show, and seeds revenue
     * from the loaded ad, or 0.0 when there is none.
     */
    open fun prepareShow(
        entrance: String,
        closeCallback: AdCloseCallback?,
        adContainer: ViewGroup?,
        activity: Activity?
    ) {
        this.entrance = entrance
        this.closeCallback = closeCallback
        revenue = (currentAd?.revenue ?: 0.0)
    }

    /**
     * 是否有缓存的广告数据，返回true表示有缓存广告
     */
    open fun requestIfNotLoaded(): Boolean {
        // true means an ad is already cached; false means a request was just made, blocked or
        // already running, and nothing is ready yet.
        return if (hasLoadedAd()) {
            true
        } else {
            requestAd(this)
            false
        }
    }

    open val isDisabled: Boolean get() = false

    abstract fun loadAd()
    /**
     * requestAd calls this instead of loading when isDisabled is true; overrides can remember the
     * blocked request.
     */
    open fun onLoadBlocked() {
        AdLog.warn(logTag, "已拦截广告加载")
    }

    fun reportAdTrigger() {
        RecordManager.recordEvent(
            "ad_trigger",
            entrance,
            adFormat = adFormat
        )
    }

    fun reportAdUnprepare(failReason: String) {
        RecordManager.recordEvent(
            "ad_unprepare",
            entrance,
            adFormat = adFormat,
            extra = failReason
        )
    }

    fun reportAdPrepare() {
        RecordManager.recordEvent(
            "ad_prepare",
            entrance,
            "MAX",
            adFormat,
            thirdPartyPlacementId,
            revenue = revenue,
            adNetworkSegName = networkKey,
        )
    }

    /**
     * 用户完成本次激励观看
     */
    fun onUserRewarded() {
        AdLog.info(logTag, "onUserRewarded")
        rewarded = true
    }

    //////////////////////////////////////////////////////////
    // 以下是广告生命周期回调及回调处理

    fun invokeCloseCallback(isAdClose: Boolean, rewardCount: Int) {
        // The early return skips the log when nothing is pending. Clearing the callback after the
        // call turns every later close or failure into a no-op until prepareShow sets a new one.
        closeCallback ?: return
        AdLog.info(logTag, "回调广告关闭 fromAd = $isAdClose, rewardCount = $rewardCount")
        closeCallback?.onAdClose(isAdClose, rewardCount)
        closeCallback = null
    }

    override fun onAdClicked(ad: MaxAd) {
        AdLog.info(logTag, "onAdClicked maxAd = $ad")
        RecordManager.recordEvent(
            "ad_click",
            entrance,
            "MAX",
            adFormat,
            thirdPartyPlacementId,
            adNetworkSegName = networkKey,
        )
    }

    override fun onAdDisplayed(ad: MaxAd) {
        AdLog.info(logTag, "onAdDisplayed maxAd = $ad")
        // Revenue is taken from the ad actually displayed and sent to ad_show and to both revenue
        // reporters.
        revenue = ad.revenue
        RecordManager.recordEvent(
            "ad_show",
            entrance,
            "MAX",
            adFormat,
            thirdPartyPlacementId,
            revenue = revenue,
            adNetworkSegName = networkKey,
        )

        AdjustMgr.trackAdRevenue(revenue, ad.networkName, ad.adUnitId, ad.placement)
        AdjustReporter.reportAdRevenue(adType, revenue)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        AdLog.warn(logTag, "onAdLoadFailed maxAd = $ad, error = ${error.code}-${error.message}")
        RecordManager.recordEvent(
            "ad_error",
            entrance,
            "MAX",
            adFormat,
            thirdPartyPlacementId,
            adNetworkSegName = networkKey,
        )
        // A failed show still releases the caller, with fromAd false and no reward.
        invokeCloseCallback(false, 0)
    }

    override fun onAdHidden(ad: MaxAd) {
        AdLog.info(logTag, "onAdHidden maxAd = $ad")
        RecordManager.recordEvent(
            "ad_close",
            entrance,
            "MAX",
            adFormat,
            thirdPartyPlacementId,
            adNetworkSegName = networkKey,
        )
        // The reward count is 1 only if onUserRewarded ran after the last load or request.
        invokeCloseCallback(true, if (rewarded) 1 else 0)
        currentAd = null

        // Non-banner formats request the next ad right after closing, so one is cached for the
        // next show; banners are not reloaded here.
        if (adType != "banner") {
            requestAd(this)
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        AdLog.info(logTag, "onAdLoaded maxAd = $ad")
        currentAd = ad
        // Success resets the retry count, so a later failure starts again at a 2 s delay.
        retryCount = 0
        hasFailed = false
        isLoaded = true
        rewarded = false
        isLoading = false
        // The when compares the raw networkName. "Unity Ads" maps to unity, the two lowercase
        // literals match only names already in lowercase, any other name is stored lowercased, and
        // a null name becomes network_name_null.
        networkKey = ad.networkName?.lowercase(Locale.getDefault())?.let { lowerName ->
            when (ad.networkName) {
                "liftoff monetize" -> "vungle"
                "dt exchange" -> "fyber"
                "Unity Ads" -> "unity"
                else -> lowerName
            }
        } ?: "network_name_null"
        // Example: a toString containing "thirdPartyAdPlacementId=123, adUnitId=..." yields "123";
        // without the field, substringAfter falls back to empty.
        thirdPartyPlacementId =
            ad.toString().substringAfter("thirdPartyAdPlacementId=", "").substringBefore(',')
        revenue = ad.revenue

        // Runs only while the first-reward-load flag is set; the flag is marked before this ad's
        // revenue is sent as eCPM.
        if (adType == "reward" && CommercePrefs.isFirstRewardVideoLoad) {
            CommercePrefs.markRewardVideoLoaded()
            HttpUtils.updateEcpm(revenue)
        }

        // 发送广告加载成功事件
        RecordManager.recordEvent(
            "ad_loaded",
            entrance,
            "MAX",
            adFormat,
            thirdPartyPlacementId,
            revenue = revenue,
            adNetworkSegName = networkKey,
        )

        // 发送广告请求回调事件
        val loadDuration = SystemClock.elapsedRealtime() - requestStartTime
        // ad_callback carries the outcome as the text "true" or "false" and the milliseconds since
        // requestAd; onAdLoadFailed sends the same event.
        RecordManager.recordEvent(
            "ad_callback",
            true.toString(),
            "MAX",
            adFormat,
            loadDuration.toString(),
        )
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        AdLog.info(logTag, "onAdRevenuePaid maxAd = $ad")
        AdRevenueTracker.trackRevenue(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        currentAd = null
        AdLog.warn(logTag, "onAdLoadFailed adUnitId = $adUnitId, error = ${error.code}-${error.message}")
        hasFailed = true
        isLoading = false
        isLoaded = false

        // 发送广告错误事件
        RecordManager.recordEvent(
            "ad_failed",
            entrance,
            "MAX",
            adFormat,
            "${error.code}_${error.message ?: "unknownMsg"}",
        )

        // 发送广告请求回调事件
        val loadDuration = SystemClock.elapsedRealtime() - requestStartTime
        RecordManager.recordEvent(
            "ad_callback",
            false.toString(),
            "MAX",
            adFormat,
            loadDuration.toString(),
        )

        // The pending caller gets fromAd false and no reward, since no ad will be shown for this
        // request.
        invokeCloseCallback(false, 0)

        // 开启间隔重试
        val retryAttemptValue = ++retryCount
        // Failures 1 to 6 wait 2, 4, 8, 16, 32 and 64 s. The 7th is capped at 64 s by
        // coerceAtMost. The 8th stops retrying until an outside requestAd resets the count.
        if (retryAttemptValue >= 8) {
            AdLog.warn(logTag, "加载广告失败超过次数限制：8")
            return
        }
        val delaySec = 2.0.pow(6.coerceAtMost(retryAttemptValue)).toLong()
        val delayMs = TimeUnit.SECONDS.toMillis(delaySec)
        AdLog.info(logTag, "广告加载失败，重试次数:$retryCount, 当前重试延迟时间：$delaySec s")
        // The retry goes through retryAfterDelay, so requestAd keeps retryCount instead of zeroing
        // it.
        mainHandler.postDelayed(retryRunnable, delayMs)
    }

    companion object {
        /**
         * The disabled check comes first, so a blocked request leaves every other field as it was.
         */
        fun requestAd(logic: AdLogic) {
            if (logic.isDisabled) {
                logic.onLoadBlocked()
                return
            }
            // A call from retryAfterDelay clears the flag. Any other call cancels the pending
            // retry and restarts the backoff, so a manual request is not followed by a stale
            // retry.
            if (logic.isRetrying) {
                logic.isRetrying = false
            } else {
                logic.mainHandler.removeCallbacks(logic.retryRunnable)
                logic.retryCount = 0
            }
            // The reward flag is cleared even when a load is already in flight and the call
            // returns below.
            logic.rewarded = false
            // Duplicate requests are dropped; only onAdLoaded or onAdLoadFailed clears isLoading.
            if (logic.isLoading) {
                AdLog.warn(logic.logTag, "广告正在加载中，请勿重复加载")
                return
            }
            AdLog.info(logic.logTag, "onAdRequest")
            // Per-ad details are cleared before loading, so events sent before the next onAdLoaded
            // don't carry the previous ad's network or revenue.
            logic.revenue = 0.0
            logic.networkKey = null
            logic.thirdPartyPlacementId = null
            logic.isLoading = true
            logic.isLoaded = false
            logic.requestStartTime = SystemClock.elapsedRealtime()

            // 发送广告请求事件
            RecordManager.recordEvent(
                "ad_request",
                logic.entrance,
                "MAX",
                logic.adFormat,
            )
            logic.loadAd()
        }

        fun retryAfterDelay(logic: AdLogic) {
            logic.isRetrying = true
            requestAd(logic)
        }
    }
}
