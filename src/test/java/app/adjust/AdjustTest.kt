/*
 * Robolectric tests for the attribution manager: event config parsing, revenue-threshold events,
 * ad id upload with timeout and retries, and the push token. Each test starts the SDK through
 * TestSdk with an event config built by cfg, then observes events tracked by the attribution
 * library, stored preferences and requests to the match endpoint. Revenue and uploads are handled
 * off the main thread, so results are read through waitFor and settle, while the upload delays are
 * driven with advance.
 */
package app.adjust

import ads.TestSdk
import ads.TestSdk.advance
import ads.TestSdk.events
import ads.TestSdk.server
import ads.TestSdk.settle
import ads.TestSdk.waitFor
import android.app.Activity
import app.commerce.CommercePrefs
import app.consent.AdConfig
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.SdkServer

@RunWith(RobolectricTestRunner::class)
class AdjustTest {
    /**
     * Each argument is "type name value1 [value2]". Adding "" lets value2 be omitted, but at least
     * three words are needed for the four-part destructuring. "event_g g0 0" gives event_token
     * "t_g0", value1 "0" and value2 "".
     */
    private fun cfg(vararg e: String) = e.joinToString(",", "[", "]") {
        val (type, name, v1, v2) = (it.split(' ') + "").take(4)
        """{"event_type":"$type","event_name":"$name","event_token":"t_$name","value1":"$v1","value2":"$v2"}"""
    }
    private fun names() = runBlocking { AdjustMgr.withEventCfgs { list -> list.map { it.eventName } } }
    /**
     * Matches on the token that cfg builds as "t_" plus the event name.
     */
    private fun count(name: String) = Adjust.trackedEvents.count { it.eventToken == "t_$name" }
    private fun uploads() = server.received(SdkServer.MATCH).size
    private fun uploaded() = CommercePrefs.getBoolean("commerce_key_upload_ad_id_success", false)

    @After fun tearDown() = TestSdk.stop()

    @Test fun startReadsTheConfigAndChecksEventGOnAttribution() {
        TestSdk.start(eventCfg = cfg("event_g g0 0"))
        // debug is false here, so the production environment is used.
        assertEquals("app_token" to AdjustConfig.ENVIRONMENT_PRODUCTION, Adjust.config!!.appToken to Adjust.config!!.environment)
        waitFor("event_g") { count("g0") >= 1 }
        CommercePrefs.putBoolean("commerce_key_bool_event_uploaded_d1", true)
        CommercePrefs.putBoolean("commerce_key_bool_event_uploaded_i1", true)
        TestSdk.setConfig("event_config", cfg("event_d d1 1", "event_i i1 1", "event_h h1 5"))
        // d1 is dropped from the remote list after being flagged as uploaded, while i1 stays even
        // though it was flagged too.
        waitFor("remote list") { names() == listOf("i1", "h1") }
    }

    @Test fun configParseDropsUploadedEventsAndSandboxInDebug() {
        // The bare number 5 stops parsing: entries before it are kept and h2 after it is not.
        TestSdk.start(eventCfg = """[{"event_type":"event_h","event_name":"h1"},{"event_type":"event_g","event_name":"g0","value1":"0"},5,{"event_name":"h2"}]""", debug = true)
        assertEquals(AdjustConfig.ENVIRONMENT_SANDBOX, Adjust.config!!.environment)
        waitFor("kept before the bad entry") { names() == listOf("h1", "g0") }
        waitFor("event_g uploaded") { AdjustMgr.isEventUploaded("g0") }
        TestSdk.setConfig("event_config", "NOT_JSON")
        waitFor("bad json gives an empty list") { names().isEmpty() }
    }

    @Test fun adRevenueFiresEachConfiguredEventOnceAtItsThreshold() {
        TestSdk.start(eventCfg = cfg("event_d d 2 0.5", "event_f f 3", "event_e e 1", "event_h h 1.0", "event_i i 0.5"))
        waitFor("config") { names().size == 5 }
        // type, revenue, then the expected counts of d, f, e, h, i afterwards
        for ((type, rev, want) in listOf(
            Triple("reward", 0.75, "0 0 0 0 1"), Triple("reward", 0.25, "1 0 0 1 2"),
            Triple("inter", 0.5, "1 0 1 1 3"), Triple("reward", 0.5, "1 1 1 1 4"),
        )) {
            AdjustReporter.reportAdRevenue(type, rev)
            waitFor("$type $rev") { listOf("d", "f", "e", "h", "i").joinToString(" ") { count(it).toString() } == want }
        }
        settle()
        // i fires once per 0.5 crossed (four times by 2.0), and the other four events each fire
        // once.
        assertEquals(listOf(1, 1, 1, 1, 4), listOf("d", "f", "e", "h", "i").map { count(it) })
        val h = Adjust.trackedEvents.single { it.eventToken == "t_h" }
        assertEquals(1.0 to "USD", h.revenue to h.currency)
        // 0.75 + 0.25 + 0.5 + 0.5 = 2.0 in the 7-day total.
        assertEquals(2.0f, CommercePrefs.getFloat("key_float_total_revenue_7days"))
    }

    @Test fun eventIResumesFromTheStoredCountAndStopsAtTwentyAndAfterDaySeven() {
        TestSdk.start(eventCfg = cfg("event_i i 0.5"))
        waitFor("config") { names().size == 1 }
        // Starting from a stored count of 18, one large report adds events 19 and 20, the next
        // inter report adds none, and after day 7 the reward report neither fires nor adds to the
        // 51.0 total.
        CommercePrefs.putInt(18, "key_int_kb_last_reported_count_i")
        AdjustReporter.reportAdRevenue("inter", 50.0)
        waitFor("19 and 20") { CommercePrefs.getInt("key_int_kb_last_reported_count_i") == 20 }
        AdjustReporter.reportAdRevenue("inter", 1.0)
        CommercePrefs.putLong("commerce_key_long_first_open_time", System.currentTimeMillis() - 8 * 86_400_000L)
        AdjustReporter.reportAdRevenue("reward", 1.0)
        settle()
        assertEquals(2, count("i"))
        assertEquals(51.0f, CommercePrefs.getFloat("key_float_total_revenue_7days"))
    }

    @Test fun adIdIsUploadedAfterFiveSecondsAndTimeoutIsRecorded() {
        // The ad id arrives at 70 s. The timeout event is sent by 60 s, and the upload goes out at
        // exactly 75 s, 5 s after the id, not 1 ms earlier.
        TestSdk.start { Adjust.adidDelayMs = 70_000 }
        advance(60_000)
        waitFor("timeout event") { events("get_adjust_adid_fail").isNotEmpty() }
        advance(14_999)
        assertEquals(0, uploads())
        advance(1)
        val sent = server.await(SdkServer.MATCH, 1).single()
        assertEquals(Adjust.adid, sent.params["ad_id"])
        assertTrue(sent.mobile != null && sent.params.containsKey("advertising_id"))
        waitFor("marked") { uploaded() }
    }

    @Test fun failedUploadsRetryAfter15To90sThenForegroundRetriesAndOneSuccessStays() {
        TestSdk.start()
        settle()
        // With five failures queued, the first upload at 5 s and retries after 15, 30, 60 and 90 s
        // all fail, and no sixth upload follows in the next 600 s.
        server.failNext(5)
        advance(5_000)
        for ((n, seconds) in listOf(15, 30, 60, 90).withIndex()) {
            server.await(SdkServer.MATCH, n + 1)
            settle()
            advance(seconds * 1_000L - 1)
            assertEquals(n + 1, uploads())
            advance(1)
        }
        server.await(SdkServer.MATCH, 5)
        settle()
        advance(600_000)
        assertEquals(5, uploads())

        // isForeground is cleared before each new activity start. The first start brings one more
        // upload that succeeds, and the start after that success brings none.
        AdConfig.isForeground = false
        Robolectric.buildActivity(Activity::class.java).setup()
        settle()
        advance(5_000)
        server.await(SdkServer.MATCH, 6)
        waitFor("marked") { uploaded() }
        AdConfig.isForeground = false
        Robolectric.buildActivity(Activity::class.java).setup()
        settle()
        advance(600_000)
        assertEquals(6, uploads())
    }

    @Test fun pushTokenReachesTheSdk() {
        TestSdk.start()
        AdjustMgr.setPushToken("tok")
        // The null call leaves the earlier token in place.
        AdjustMgr.setPushToken(null)
        assertEquals("tok", Adjust.pushToken)
    }
}
