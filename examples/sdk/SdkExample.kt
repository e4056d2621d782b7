package sdk

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import ads.AdManager
import app.commerce.CommercePrefs
import app.config.AppConfig
import com.adjust.sdk.Adjust
import com.applovin.mediation.MaxFill
import com.ez.commerce.EzCommerceDatabase
import com.ez.commerce.EzCommerceSdk
import com.ez.commerce.ad.AdCloseCallback
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import record.RecordManager
import server.SdkServer
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

/** Plays the host app: starts the SDK against the server replacement and uses it as an app does. */
@RunWith(RobolectricTestRunner::class)
class SdkExample {
    private val server = SdkServer()
    private val looper get() = shadowOf(Looper.getMainLooper())
    // The SDK logs every HTTP exchange in debug mode; the host keeps its console to warnings.
    private val httpLog = Logger.getLogger("okhttp3.OkHttpClient").apply { level = Level.WARNING }

    /** Runs the main looper, letting HTTP answers land, until [done] holds (at most 5 s). */
    private fun waitUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) { looper.idle(); Thread.sleep(20) }
        return done()
    }

    private fun events(from: Int = 0) = server.received(SdkServer.COLLECT).drop(from).map { JSONObject(it.body) }
    private fun cached() = runBlocking { EzCommerceDatabase.withDao { it.queryRecords(100) } }
    private fun show(type: String, entrance: String, box: FrameLayout? = null): String {
        var closed = "not called"
        AdManager.showAd(type, entrance, AdCloseCallback { clicked, revenue -> closed = "($clicked, $revenue)" }, box)
        waitUntil { closed != "not called" || box != null }
        return closed
    }

    @Test fun run() {
        // Settings, and the world around the host: server, country service, config, ad fill, device.
        System.setProperty("ez.commerce.baseUrl", server.baseUrl)
        System.setProperty("ez.commerce.countryUrl", server.countryUrl)
        server.countries["127.0.0.1"] = SdkServer.Country("DE", "Germany", "Europe/Berlin")
        server.config["banner_config"] = """{"bannerswitch":[{"entrance":"home","switch":"1"}],"bannerrefresh":{"refreshCD":30}}"""
        server.config["event_config"] = """[{"event_type":"event_h","event_name":"revenue_001","event_token":"tok_h","value1":"0.001"}]"""
        MaxFill.apply { networkName = "AppLovin"; thirdPartyAdPlacementId = "pl_7"; revenue = 0.02 }
        AdvertisingIdClient.givenId = "38400000-8cf0-11bd-b23e-10b96e40000d"

        // 1. The start: the Application starts the SDK, then the first activity opens.
        EzCommerceSdk.init(RuntimeEnvironment.getApplication(), AppConfig(), true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        waitUntil { CommercePrefs.getMoId().isNotEmpty() && CommercePrefs.getCountry().isNotEmpty() && events().isNotEmpty() }
        val start = "moId=${CommercePrefs.getMoId()} gaid=${CommercePrefs.getGaid()} country=${CommercePrefs.getCountry()} " +
            "uploads=${if (events().isNotEmpty()) "enabled" else "off"}"

        // 2. A rewarded ad, once it is loaded, and the server's events for the reward format.
        waitUntil { AdManager.getAdLogicMap()["reward"]?.isLoaded == true }
        val reward = show("reward", "level_end")
        waitUntil { events().any { it.getString("event_name").endsWith("ad_close") } }
        val rewardEvents = events().filter { "mobpub_media_reward" in listOf(it.optString("ad_source"), it.optString("ad_format")) }
        rewardEvents.forEach { println("  ${it.getString("event_name")}: chain=${it.getString("chain")} placement=" +
            "${it.optString("reward_type")} revenue=${it.optDouble("revenue")} network=${it.optString("ad_network_seg_name")}") }

        // 3. An interstitial, and a banner for the entrance banner_config turns on.
        waitUntil { AdManager.getAdLogicMap()["inter"]?.isLoaded == true && AdManager.getAdLogicMap()["banner"]?.isLoaded == true }
        val inter = show("inter", "level_start")
        val box = FrameLayout(activity)
        show("banner", "home", box)
        val banner = "${box.childCount} view(s) in the container: ${box.getChildAt(0)?.javaClass?.simpleName}"

        // 4. Harmless mistakes: a type without an ad unit, an event without a name.
        val sent = server.received(SdkServer.COLLECT).size
        val native = show("native", "feed")
        RecordManager.recordEvent(" ")
        Thread.sleep(300)
        val mistakes = "native closed $native, blank-named events received: " +
            events(sent).count { it.getString("event_name").removePrefix("test_").isBlank() }

        // 5. Attribution: the stand-in's records, and the adId the match URL received (sent 5 s after it is read).
        looper.idleFor(5, TimeUnit.SECONDS)
        val match = server.await(SdkServer.MATCH, 1).firstOrNull()?.params
        waitUntil { events().any { it.getString("event_name").endsWith("upload_adjust_adid") } }
        val revenues = Adjust.trackedAdRevenues.map { "${it.revenue} ${it.currency} ${it.adRevenueUnit}" }
        val adjust = "revenues=$revenues events=${Adjust.trackedEvents.map { it.eventToken }} " +
            "match ad_id=${match?.get("ad_id")} (adid ${if (match?.get("ad_id") == Adjust.adid) "matches" else "differs"})"

        // 6. A cached batch: events stored while the server fails, then sent in one batch.
        server.failNext(1_000)
        RecordManager.recordEvent("offline_one")
        RecordManager.recordEvent("offline_two")
        waitUntil { cached().size >= 2 }
        val stored = cached().map { it.eventName }
        server.failNext(0)
        RecordManager.uploadCache("example")
        val batches = server.await(SdkServer.BATCH, 1).map { JSONObject(it.body).getJSONArray("records").length() }
        waitUntil { cached().isEmpty() }
        val batch = "stored=$stored, batches sent=$batches, table now ${cached().size} row(s)"

        println("JOB 1 start: $start")
        println("JOB 2 reward: closed $reward; events ${rewardEvents.map { it.getString("event_name") }}")
        println("JOB 3 inter: closed $inter; banner: $banner")
        println("JOB 4 mistakes: $mistakes")
        println("JOB 5 attribution: $adjust")
        println("JOB 6 cached batch: $batch")
        server.close()
    }
}
