// Stand-in for AppLovin MAX's MaxAd, MaxError and ad listeners, plus MaxFill: what the stand-in's loads give in a run.
package com.applovin.mediation

import android.os.Handler
import android.os.Looper

class MaxAd(
    val adUnitId: String,
    val format: String,
    val networkName: String?,
    val placement: String?,
    val revenue: Double,
    private val thirdPartyAdPlacementId: String?,
) {
    override fun toString() = "MaxAd{format=$format, adUnitId=$adUnitId, networkName=$networkName, " +
        "thirdPartyAdPlacementId=$thirdPartyAdPlacementId, placement=$placement, revenue=$revenue}"
}

class MaxError(val code: Int, val message: String?) {
    override fun toString() = "MaxError{code=$code, message=$message}"
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

fun interface MaxAdRevenueListener { fun onAdRevenuePaid(ad: MaxAd) }

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}

interface MaxRewardedAdListener : MaxAdListener { fun onUserRewarded(ad: MaxAd) }

/**
 * What every load gives: a fill with these values after [loadDelayMs] on the main looper, or [error] when set.
 * [requests] keeps the ad unit id of each load asked for.
 */
object MaxFill {
    var networkName: String? = "AppLovin"
    var thirdPartyAdPlacementId: String? = "placement_1"
    var revenue = 0.01
    var error: MaxError? = null
    var loadDelayMs = 0L
    val requests = java.util.concurrent.CopyOnWriteArrayList<String>()

    internal val main = Handler(Looper.getMainLooper())

    internal fun load(adUnitId: String, format: String, placement: String?, loaded: (MaxAd) -> Unit, failed: (MaxError) -> Unit) {
        requests += adUnitId
        main.postDelayed({
            error?.let(failed) ?: loaded(MaxAd(adUnitId, format, networkName, placement, revenue, thirdPartyAdPlacementId))
        }, loadDelayMs)
    }
}
