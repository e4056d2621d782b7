/*
 * Gives each test a clean SDK run: a new local server, reset consent, attribution and ad-fill
 * state, and an SDK init with fixed app data. It also holds the timing helpers the tests use.
 * Robolectric's main looper is paused, so idle runs posted work, advance moves looper time, and
 * waitFor and settle poll real time for work done on other threads. events reads back what the SDK
 * posted to the server's collect endpoint, and setConfig pushes a remote config value and waits
 * until it is read. stop must run after each test to close the server.
 */
package ads

import android.app.Activity
import android.os.Looper
import app.config.BannerConfigManager
import app.consent.ConsentManager
import app.init.AppData
import com.adjust.sdk.Adjust
import com.applovin.mediation.MaxFill
import com.ez.commerce.EzCommerceSdk
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkServer
import java.util.concurrent.TimeUnit

/** Starts the SDK as an app does, against a fresh server replacement, with the stand-ins reset. */
object TestSdk {
    lateinit var server: SdkServer
    /**
     * There is no "native" entry, so the unit id lookup for native returns "" through orEmpty.
     */
    val ids = mapOf("reward" to "reward_unit", "inter" to "inter_unit", "banner" to "banner_unit")

    /**
     * The order matters: the server and its country URL property exist before init reads them, the
     * shared state is reset so an earlier test cannot leak in, and the closing idle runs the work
     * that init posts.
     */
    fun start(unitIds: Map<String, String> = ids, eventCfg: String = "[]", debug: Boolean = false, fill: MaxFill.() -> Unit = {}) {
        server = SdkServer()
        System.setProperty("ez.commerce.countryUrl", server.countryUrl)
        UserMessagingPlatform.givenStatus = ConsentStatus.NOT_REQUIRED
        ConsentManager.isConsentHandled = true
        Adjust.apply { trackedEvents.clear(); trackedAdRevenues.clear(); adidDelayMs = 0; failureMessage = null }
        MaxFill.apply { networkName = "AppLovin"; thirdPartyAdPlacementId = "pl_1"; revenue = 0.01; error = null; loadDelayMs = 0; requests.clear(); fill() }
        // Clearing the logic map means this run's init builds new per-type logic instead of
        // reusing the last test's.
        AdManager.getAdLogicMap().clear()
        app.adjust.AdjustMgr.resetUploading()
        EzCommerceSdk.init(RuntimeEnvironment.getApplication(), object : AppData {
            override fun getBaseUrl() = server.baseUrl
            override fun getPkgName() = "com.ez.commerce"
            override fun getAdjustEventCfgJson() = eventCfg
            override fun getAdjustAppToken() = "app_token"
            override fun getApplovinSdkKey() = "sdk_key"
            override fun getApplovinAdId(adType: String) = unitIds[adType].orEmpty()
        }, debug)
        idle()
    }

    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Moves the paused looper's clock forward by ms and runs every task that falls due, in order.
     */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
    fun loads(unit: String) = MaxFill.requests.count { it == unit }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to 5 s of wall time, idling the looper every 20 ms, because background
        // results are not tied to the looper clock; the final assert fails with the given label.
        while (!condition() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        assertTrue(what, condition())
    }

    /** Lets work on other threads (config reads, HTTP answers) land on the main looper. */
    fun settle() = repeat(15) { idle(); Thread.sleep(20) }

    /**
     * Parses every body received on the collect endpoint as JSON and keeps those whose event_name
     * matches; a missing name is read as "".
     */
    fun events(name: String) = server.received(SdkServer.COLLECT).map { JSONObject(it.body) }.filter { it.optString("event_name") == name }

    fun setConfig(key: String, value: String) {
        server.config[key] = value
        // Refreshes the config after storing the value, waits until it reads back the same value,
        // then settles so listeners on the main looper can react.
        BannerConfigManager.refresh()
        waitFor("config $key") { BannerConfigManager.getString(key) == value }
        settle()
    }

    /**
     * Settles first so requests still in flight land before the server closes.
     */
    fun stop() { settle(); server.close() }
}
