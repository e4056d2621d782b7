// Stand-in for AppLovin MAX's MaxRewardedAd and MaxInterstitialAd: load from MaxFill; a show displays, pays, rewards and closes on the main looper.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxFill
import com.applovin.mediation.MaxRewardedAdListener

abstract class MaxFullscreenAd internal constructor(val adUnitId: String, private val format: String) {
    protected var adListener: MaxAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var ad: MaxAd? = null
    val isReady: Boolean get() = ad != null

    fun setListener(listener: MaxAdListener) { adListener = listener }
    fun setRevenueListener(listener: MaxAdRevenueListener) { revenueListener = listener }

    fun loadAd() = MaxFill.load(adUnitId, format, null, { ad = it; adListener?.onAdLoaded(it) }, { adListener?.onAdLoadFailed(adUnitId, it) })

    /**
     * Fires displayed, revenue, reward and hidden back to back in one main-looper post. AppLovin
     * MAX instead shows the ad full screen and calls onAdHidden only once the user closes it.
     */
    fun showAd(activity: Activity?) {
        val shown = ad
        ad = null
        MaxFill.main.post {
            if (shown == null || activity == null) {
                adListener?.onAdDisplayFailed(shown ?: MaxAd(adUnitId, format, null, null, 0.0, null), MaxError(-24, "not ready"))
                return@post
            }
            adListener?.onAdDisplayed(shown)
            revenueListener?.onAdRevenuePaid(shown)
            onWatched(shown)
            adListener?.onAdHidden(shown)
        }
    }

    protected open fun onWatched(ad: MaxAd) {}
}

class MaxRewardedAd private constructor(adUnitId: String) : MaxFullscreenAd(adUnitId, "REWARDED") {
    override fun onWatched(ad: MaxAd) { (adListener as? MaxRewardedAdListener)?.onUserRewarded(ad) }

    companion object {
        @JvmStatic
        fun getInstance(adUnitId: String) = MaxRewardedAd(adUnitId)
    }
}

class MaxInterstitialAd(adUnitId: String) : MaxFullscreenAd(adUnitId, "INTER")
