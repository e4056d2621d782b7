/*
 * Robolectric tests that drive the ad manager through TestSdk and check, for each ad type, which
 * loads it makes, its show-and-close callbacks, its events, its banner config and its revenue
 * reporting. The main looper is paused, so idle and advance decide when queued and delayed work
 * runs. Work done on other threads, such as server events, is checked with waitFor polling. Each
 * test calls TestSdk.start first, and tearDown closes the server.
 */
package ads

import ads.TestSdk.activity
import ads.TestSdk.advance
import ads.TestSdk.events
import ads.TestSdk.idle
import ads.TestSdk.loads
import ads.TestSdk.settle
import ads.TestSdk.waitFor
import android.widget.FrameLayout
import app.commerce.CommercePrefs
import com.adjust.sdk.Adjust
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxFill
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.ez.commerce.ad.AdCloseCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /**
     * Each close callback adds (clicked, revenue) in call order, so a test can assert both the
     * number of closes and their order.
     */
    private val closes = mutableListOf<Pair<Boolean, Int>>()
    private val callback = AdCloseCallback { clicked, revenue -> closes += clicked to revenue }
    /**
     * The !! fails the test at once if the type has no logic entry; only types with a unit id are
     * preloaded at start.
     */
    private fun logic(type: String) = AdManager.getAdLogicMap()[type]!!

    @After fun tearDown() = TestSdk.stop()

    @Test fun startInitialisesTheSdkAndPreloadsTheTypesWithUnitIds() {
        TestSdk.start(unitIds = mapOf("reward" to "r1", "inter" to "i1"))
        val sdk = AppLovinSdk.getInstance(RuntimeEnvironment.getApplication())
        assertEquals("sdk_key", sdk.initConfiguration!!.sdkKey)
        assertEquals(setOf("reward", "inter"), AdManager.getAdLogicMap().keys)
        // Sorted because the order of the two preload requests is not part of the contract.
        assertEquals(listOf("i1", "r1"), MaxFill.requests.sorted())
        assertTrue(logic("reward").isLoaded)
    }

    @Test fun loadedAdsShowAndCloseOnceThenTheNextIsRequested() {
        TestSdk.start()
        activity()
        // The error is set after start, so both preloads have already succeeded; only the reloads
        // made after the closes fail.
        MaxFill.error = MaxError(204, "no fill")
        AdManager.showAd("reward", "e1", callback, null)
        AdManager.showAd("inter", "e1", callback, null)
        idle()
        // The failing next loads do not call the callbacks again.
        assertEquals(listOf(true to 1, true to 0), closes)
        // Two loads per unit: the preload at start and the one requested after the close.
        assertEquals(2, loads("reward_unit"))
        assertEquals(2, loads("inter_unit"))
    }

    @Test fun rewardNotLoadedWaitsFiveSecondsWithTheLoadingDialog() {
        TestSdk.start()
        activity()
        MaxFill.error = MaxError(204, "no fill")
        AdManager.showAd("reward", "e1", null, null)
        // The e1 show uses up the preloaded ad, and its reload fails, so e2 finds nothing loaded.
        idle()
        AdManager.showAd("reward", "e2", callback, null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoadingDialog && dialog.isShowing)
        // Time trace: 4,999 ms after the e2 show nothing has closed, and at exactly 5,000 ms the
        // wait ends with (false, 0) and the dialog is dismissed.
        advance(4_999)
        assertTrue(closes.isEmpty())
        advance(1)
        assertEquals(listOf(false to 0), closes)
        assertFalse(dialog.isShowing)
        waitFor("ad_unprepare") { events("ad_unprepare").any { it.getString("extra") == "1" } }

        AdManager.showAd("reward", "e3", callback, null)
        advance(1_000)
        MaxFill.error = null
        // Fill is restored 1 s into the e3 wait; within the next 2 s a load succeeds and the ad
        // shows, giving (true, 1) before the 5-second limit.
        advance(2_000)
        assertEquals(listOf(false to 0, true to 1), closes)
        // Each show's events name its own entrance, not the one of the show before.
        fun chains(name: String) = events(name).map { it.getString("chain") }.sorted()
        waitFor("entrances") { chains("ad_trigger") == listOf("e1", "e2", "e3") && chains("ad_prepare") == listOf("e1", "e3") }
        assertEquals(listOf("e2"), chains("ad_unprepare"))
    }

    @Test fun closesAtOnceWhenNoAdCanShow() {
        TestSdk.start()
        activity()
        MaxFill.error = MaxError(204, "no fill")
        AdManager.showAd("inter", "e1", null, null)
        idle()
        AdManager.showAd("inter", "e1", callback, null)
        AdManager.showAd("native", "e1", callback, null)
        // inter and banner close at once instead of waiting, and native has no unit id in
        // TestSdk.ids, so it can never load.
        AdManager.showAd("banner", "home", callback, FrameLayout(activity()))
        assertEquals(listOf(false to 0, false to 0, false to 0), closes)
    }

    @Test fun loadMapsTheNetworkAndReportsEveryStep() {
        // The fill block sets the network name, placement id and revenue that the preload reports;
        // the assertions show the network name reported under a mapped seg name and the placement
        // id carried in reward_type.
        TestSdk.start { networkName = "liftoff monetize"; thirdPartyAdPlacementId = "pp9"; revenue = 0.5 }
        val reward = logic("reward")
        assertEquals(0.5, reward.revenue, 0.0)
        assertEquals("0.500000", CommercePrefs.getRewardVideoEcpm())
        waitFor("ad_loaded") { events("ad_loaded").any { it.getString("ad_source") == "mobpub_media_reward" } }
        val loaded = events("ad_loaded").first { it.getString("ad_source") == "mobpub_media_reward" }
        assertEquals("vungle" to "pp9", loaded.getString("ad_network_seg_name") to loaded.getString("reward_type"))
        waitFor("request, callback") { events("ad_request").isNotEmpty() && events("ad_callback").any { it.getString("chain") == "true" } }

        MaxFill.apply { networkName = "Unity Ads"; revenue = 0.9 }
        activity()
        AdManager.showAd("reward", "e1", null, null)
        idle()
        assertEquals(0.9, reward.revenue, 0.0)
        assertEquals("0.500000", CommercePrefs.getRewardVideoEcpm())
        waitFor("unity") { events("ad_loaded").any { it.getString("ad_network_seg_name") == "unity" } }
        MaxFill.error = MaxError(-1, "x")
        AdManager.showAd("reward", "e1", null, null)
        idle()
        // A failed load is reported with reward_type built as code, underscore, message:
        // MaxError(-1, "x") gives "-1_x".
        waitFor("ad_failed") { events("ad_failed").any { it.getString("reward_type") == "-1_x" } }
    }

    @Test fun failedLoadsRetryWithBackoffAndStopAtTheEighth() {
        TestSdk.start { error = MaxError(204, "no fill") }
        // Retry delays double from 2 s and stop growing at 64 s. In each round the count is
        // attempt+1 one millisecond before the delay and attempt+2 at it; the first load plus
        // seven retries gives 8, and no more follow in the next 600 s.
        for ((attempt, seconds) in listOf(2, 4, 8, 16, 32, 64, 64).withIndex()) {
            advance(seconds * 1_000L - 1)
            assertEquals(attempt + 1, loads("reward_unit"))
            advance(1)
            assertEquals(attempt + 2, loads("reward_unit"))
        }
        advance(600_000)
        assertEquals(8, loads("reward_unit"))
    }

    @Test fun aRequestWhileLoadingIsIgnored() {
        // A 1-second load delay keeps the preload in flight, so the request is refused and no
        // second load starts.
        TestSdk.start { loadDelayMs = 1_000 }
        assertFalse(logic("reward").requestIfNotLoaded())
        assertEquals(1, loads("reward_unit"))
    }

    @Test fun bannerWaitsForItsConfigThenShowsInTheContainer() {
        TestSdk.start()
        settle()
        // No banner load happens before a banner config arrives.
        assertEquals(0, loads("banner_unit"))
        TestSdk.setConfig("banner_config", """{"bannerswitch":[{"entrance":"home","switch":"1"}],"bannerrefresh":{"refreshCD":20}}""")
        waitFor("banner loaded") { logic("banner").isLoaded }
        val box = FrameLayout(activity())
        AdManager.showAd("banner", "home", null, box)
        val view = box.getChildAt(0) as MaxAdView
        assertEquals("1", view.placement)
        // The refreshCD value of 20 reaches the view as the extra parameter "20".
        assertEquals("20", view.extraParameters["ad_refresh_seconds"])
        assertTrue(view.isAutoRefreshing)
        AdManager.destroyBanner("banner")
        assertEquals(0, box.childCount)
        assertFalse(view.isAutoRefreshing)
    }

    @Test fun bannerConfigParsing() {
        TestSdk.start()
        TestSdk.setConfig("banner_config", """{"bannerswitch":[{"entrance":"a","switch":"1"},{"entrance":"b","switch":"true"}]}""")
        var config = AdManager.loadBannerConfig()
        // Only the string "1" turns an entrance on, so "true" leaves b off. needLoadAd is true
        // because a is on, and the refresh interval falls back to 15 s when bannerrefresh is
        // absent.
        assertTrue(config.isSwitchOn("a") && !config.isSwitchOn("b") && config.needLoadAd)
        assertEquals(15, config.refreshCdSecond)
        TestSdk.setConfig("banner_config", "{bad")
        config = AdManager.loadBannerConfig()
        // Unparseable JSON yields a config equal to the default one.
        assertEquals(AdManager.defaultBannerConfig(), config)
    }

    @Test fun displayedRevenueReachesAttributionAndTheDebuggerOpens() {
        TestSdk.start()
        val activity = activity()
        AdManager.showAd("reward", "e1", null, null)
        idle()
        val revenue = Adjust.trackedAdRevenues.single()
        // 0.01 is TestSdk's default fill revenue; it reaches attribution in USD, with the unit id
        // as the revenue unit, and it is added to the 7-day total.
        assertEquals(0.01, revenue.revenue!!, 0.0)
        assertEquals("USD" to "reward_unit", revenue.currency to revenue.adRevenueUnit)
        waitFor("7-day total") { CommercePrefs.getFloat("key_float_total_revenue_7days") == 0.01f }
        AdManager.showAdDebugger()
        assertSame(activity, AppLovinSdk.getInstance(activity).debuggerContext)
    }
}
