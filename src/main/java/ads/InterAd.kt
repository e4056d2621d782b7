/*
 * Shows an interstitial: this object receives the ad's load and revenue callbacks, whose handlers
 * come from AdLogic, and it shows the ad once AdLogic has prepared the show.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ez.commerce.ad.AdCloseCallback

class InterAd(adUnitId: String) : AdLogic("inter") {

    private val interstitialAd = MaxInterstitialAd(adUnitId).apply {
        setListener(this@InterAd)
        setRevenueListener(this@InterAd)
    }

    override val adFormat: String
        get() = "mobpub_media_inter"

    override fun loadAd() = interstitialAd.loadAd()

    override fun prepareShow(entrance: String, closeCallback: AdCloseCallback?, adContainer: ViewGroup?, activity: Activity?) {
        // Runs before showAd, so what the base class prepares is in place before the ad can call
        // back.
        super.prepareShow(entrance, closeCallback, adContainer, activity)
        interstitialAd.showAd(activity)
    }
}
