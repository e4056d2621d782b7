/*
 * Tests RecordManager against a server freshly reset by SdkFixture. It covers single events posted
 * to the collect URL with device fields, retries that end in the local cache, and events held
 * while uploading is disabled. It also covers batch upload of cached rows with its refusal and
 * back-off rules, and install-day counting. Rows are seeded straight into EzCommerceDatabase.
 * Timing is checked by polling with collected and waitUntil, or by short sleeps that give an
 * unwanted post time to show up.
 */
package record

import android.app.Application
import android.os.Build
import app.commerce.CommercePrefs
import com.ez.commerce.EzCommerceDatabase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import http.SdkFixture
import http.SdkFixture.cached
import http.SdkFixture.collected
import http.SdkFixture.server
import http.SdkFixture.waitUntil
import kotlinx.coroutines.runBlocking
import model.EventRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SdkServer

@RunWith(RobolectricTestRunner::class)
class RecordManagerTest {
    private lateinit var app: Application

    @Before fun setUp() {
        app = SdkFixture.setUp()
    }

    /**
     * Inserts count rows named cached_0 to cached_(count-1) straight through the DAO, bypassing
     * RecordManager.
     */
    private fun cache(count: Int) = runBlocking {
        EzCommerceDatabase.withDao { dao -> repeat(count) { dao.insertRecord(EventRecord().apply { eventName = "cached_$it" }) } }
    }

    @Test fun recordEventPostsTheEventWithDeviceFieldsAndNewParams() {
        RecordManager.recordEvent("unit_event", "entrance", adFormat = "INTER", extra = "why", revenue = 1.5,
            adNetworkSegName = "unity", msg = "m", isFirstLaunch = true, simCountryCode = "us", country2 = "gb")
        // single() also fails if the event was posted more than once within collected's 5 s wait.
        val event = collected("unit_event").single()
        assertEquals("entrance", event.getString("chain"))
        assertEquals("INTER", event.getString("ad_format"))
        assertEquals("why", event.getString("extra"))
        assertEquals(1.5, event.getDouble("revenue"), 0.0)
        assertEquals("unity|m|true|us|gb", listOf("ad_network_seg_name", "msg", "is_first_launch", "sim_country_code", "country2").joinToString("|") { event.getString(it) })
        assertEquals(Build.VERSION.RELEASE, event.getString("os_version"))
        assertEquals("com.ez.commerce", event.getString("package_name"))
        // The request's mobile value also carries the package_name key.
        assertTrue(server.received(SdkServer.COLLECT).first().mobile!!.contains("\"package_name\""))
    }

    @Test fun failedEventIsSentRetryCountTimesThenCachedWithItsFields() {
        // Every post in this test fails. With retryCount = 3 the event is posted exactly three
        // times and then stored with recordType "cache".
        server.failNext(100)
        RecordManager.recordEvent("retry_event", adFormat = "REWARD", isFromNotification = true, retryCount = 3)
        // Waiting for the cache row first means all three attempts are over before they are
        // counted.
        assertTrue(waitUntil { cached().isNotEmpty() })
        assertEquals(3, collected("retry_event", 3).size)
        val record = cached().single()
        assertEquals("retry_event|REWARD|true|cache", "${record.eventName}|${record.adFormat}|${record.isFromNotification}|${record.recordType}")
    }

    @Test fun eventsWaitWhileDisabledWithoutDuplicatesUntilDelayedUploadKeepingTheSkipFlag() {
        // Cleared first so only this test's log lines are matched below.
        val logs = FirebaseCrashlytics.getInstance().logs
        logs.clear()
        RecordManager.setUploadEnabled(false)
        // Two records with the same name and time 42 are held as one, as the counts of 1 below
        // show.
        repeat(2) { RecordManager.recordEvent("pending_event", time = 42L) }
        RecordManager.recordEvent("pending_other", time = 42L)
        RecordManager.recordEvent("pending_skip", time = 42L, skipAdRevenueUpload = true)
        Thread.sleep(300)
        // A count of 0 makes collected return at once, so this checks that nothing has been posted
        // yet.
        assertEquals(0, collected("pending_event", 0).size)
        RecordManager.setUploadEnabled(true)
        // Called twice to show a second call does not post the held events again.
        repeat(2) { RecordManager.uploadDelayedRecords() }
        assertEquals(1, collected("pending_other").size)
        Thread.sleep(300)
        assertEquals(listOf(1, 1, 1), listOf("pending_event", "pending_other", "pending_skip").map { collected(it, 0).size })
        // pending_skip was posted yet has no log line, so the held event still carries its
        // skipAdRevenueUpload flag.
        assertEquals(listOf("pending_event", "pending_other"), logs.filter { it.startsWith("event=pending") }.map { it.substringAfter("event=").substringBefore(' ') })
    }

    @Test fun uploadCacheSendsBatchesOf20OldestFirstWithDeviceFieldsAndDeletesThem() {
        // 25 rows make one full batch of 20 and a remainder of 5.
        cache(25)
        RecordManager.uploadCache("test")
        val batches = server.await(SdkServer.BATCH, 2).map { org.json.JSONObject(it.body) }
        assertEquals(listOf(20, 5), batches.map { it.getJSONArray("records").length() })
        // cached_0 was inserted first, so it leading the first batch shows oldest-first order.
        assertEquals("cached_0", batches[0].getJSONArray("records").getJSONObject(0).getString("event_name"))
        assertEquals("com.ez.commerce", batches[0].getString("package_name"))
        assertTrue(waitUntil { cached().isEmpty() })
    }

    @Test fun uploadCacheRefusesWhileDisabledOfflineWithin3MinOrBusy() {
        cache(1)
        RecordManager.setUploadEnabled(false)
        RecordManager.uploadCache("disabled")
        RecordManager.setUploadEnabled(true)
        SdkFixture.setOnline(app, false)
        RecordManager.uploadCache("offline")
        SdkFixture.setOnline(app, true)
        val key = "commerce_key_long_last_upload_multi_record_time"
        // 170 000 ms is inside the 3 min (180 000 ms) window, and 190 000 ms below is past it.
        CommercePrefs.putLong(key, System.currentTimeMillis() - 170_000)
        RecordManager.uploadCache("recent")
        CommercePrefs.putLong(key, System.currentTimeMillis() - 190_000)
        // The refusal here comes from the busy flag alone, since every other condition has been
        // cleared by this point.
        RecordManager.getUploading().set(true)
        RecordManager.uploadCache("busy")
        RecordManager.getUploading().set(false)
        Thread.sleep(300)
        // None of the four refused calls may have sent a batch.
        assertEquals(0, server.received(SdkServer.BATCH).size)
        RecordManager.uploadCache("allowed")
        assertEquals(1, server.await(SdkServer.BATCH, 1).size)
    }

    @Test fun uploadCacheBacksOff2Then4SecondsAndGivesUpAfter3FailuresKeepingRows() {
        cache(1)
        server.failNext(3)
        val start = System.currentTimeMillis()
        RecordManager.uploadCache("test")
        assertTrue(waitUntil(10_000) { server.received(SdkServer.BATCH).size == 3 && !RecordManager.getUploading().get() })
        // The first failure waits 2 s and the second 4 s, so three attempts take at least 6000 ms.
        assertTrue(System.currentTimeMillis() - start >= 6000)
        Thread.sleep(300)
        assertEquals(3, server.received(SdkServer.BATCH).size)
        // After the third failure there is no fourth attempt, and the row stays cached.
        assertEquals(1, cached().size)
    }

    @Test fun installDaysCountUtc8CalendarDays() {
        val now = System.currentTimeMillis()
        // (now + 8 h) mod one day is the time since midnight in UTC+8. For example, at 10:00 UTC+8
        // that is 36 000 000 ms, and subtracting it from now gives that midnight.
        val utc8Midnight = now - (now + 28_800_000L) % 86_400_000L
        // One minute before today's UTC+8 midnight: less than a day ago, but the day before.
        CommercePrefs.putLong("commerce_key_long_first_open_time", utc8Midnight - 60_000)
        // The first-open day counts as day 1 and today as day 2, though under a day has passed.
        assertEquals(2, RecordManager.refreshRecord().installDays)
    }
}
