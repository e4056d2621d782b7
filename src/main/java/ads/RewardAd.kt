/*
 * Drives a rewarded ad, taking its load, revenue and reward callbacks on this object; the AdLogic
 * base handles what each callback means.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ez.commerce.ad.AdCloseCallback

class RewardAd(adUnitId: String) : AdLogic("reward"), MaxRewardedAdListener {

    /**
     * getInstance returns the shared ad for this unit id, so these listeners replace any set
     * earlier on that instance.
     */
    private val rewardedAd = MaxRewardedAd.getInstance(adUnitId).apply {
        setListener(this@RewardAd)
        setRevenueListener(this@RewardAd)
    }

    override val adFormat: String
        get() = "mobpub_media_reward"

    override fun loadAd() = rewardedAd.loadAd()

    override fun prepareShow(entrance: String, closeCallback: AdCloseCallback?, adContainer: ViewGroup?, activity: Activity?) {
        super.prepareShow(entrance, closeCallback, adContainer, activity)
        rewardedAd.showAd(activity)
    }

    /**
     * The reward callback drops the ad argument and hands over to AdLogic's no-argument
     * onUserRewarded.
     */
    override fun onUserRewarded(ad: MaxAd) = onUserRewarded()
}
