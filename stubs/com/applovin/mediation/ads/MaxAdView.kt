// Stand-in for AppLovin MAX's MaxAdView: a FrameLayout that loads from MaxFill, displays while attached and refreshing, and reloads every ad_refresh_seconds.
package com.applovin.mediation.ads

import android.content.Context
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxFill
import com.applovin.sdk.AppLovinSdk

class MaxAdView(val adUnitId: String, context: Context?) : FrameLayout(context ?: AppLovinSdk.appContext!!) {
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var ad: MaxAd? = null
    private var displayed = false
    private val refresh = Runnable { loadAd() }
    val extraParameters = HashMap<String, String>()
    var placement: String? = null
    var isAutoRefreshing = true; private set

    fun setListener(listener: MaxAdViewAdListener) { this.listener = listener }
    fun setRevenueListener(listener: MaxAdRevenueListener) { revenueListener = listener }
    fun setExtraParameter(key: String, value: String) { extraParameters[key] = value }

    /**
     * Gets its ad from MaxFill's fixed values on the main looper, unlike AppLovin MAX, whose
     * MaxAdView requests an ad over the network.
     */
    fun loadAd() = MaxFill.load(adUnitId, "BANNER", placement, {
        ad = it
        displayed = false
        listener?.onAdLoaded(it)
        showAndSchedule()
    }, {
        listener?.onAdLoadFailed(adUnitId, it)
        showAndSchedule()
    })

    fun startAutoRefresh() { isAutoRefreshing = true; showAndSchedule() }

    fun stopAutoRefresh() { isAutoRefreshing = false; MaxFill.main.removeCallbacks(refresh) }

    private fun showAndSchedule() {
        if (!isAutoRefreshing) return
        val shown = ad
        if (shown != null && !displayed && parent != null) {
            displayed = true
            listener?.onAdDisplayed(shown)
            revenueListener?.onAdRevenuePaid(shown)
        }
        MaxFill.main.removeCallbacks(refresh)
        val seconds = extraParameters["ad_refresh_seconds"]?.toLongOrNull() ?: 10L
        MaxFill.main.postDelayed(refresh, seconds * 1000)
    }
}
