/*
 * Checks CountryManager.tryGetCountryInfo against the SdkServer fixture, which SdkFixture.setUp
 * prepares before each test. It covers a busy call, failed requests and their retry cap, and a
 * confirmed result. A confirmed result must reach prefs, records, request params and the collected
 * events.
 */
package http

import app.commerce.CommercePrefs
import http.SdkFixture.collected
import http.SdkFixture.server
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import record.RecordManager
import server.SdkServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// CountryManager keeps its confirmation in memory for the process, so the success runs last.
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class CountryManagerTest {
    @Before fun setUp() {
        SdkFixture.setUp()
    }

    /**
     * Waits up to 5 s for onFinished, then returns whether tryGetCountryInfo accepted the call.
     */
    private fun fetch(isFirst: Boolean): Boolean {
        val done = CountDownLatch(1)
        val started = CountryManager.tryGetCountryInfo(isFirst, object : CountryManager.CountryCallback {
            override fun onFinished() = done.countDown()
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return started
    }

    @Test fun a_busyReturnsFalseAndFailedStatusOrNetworkFailuresLeaveItUnconfirmedStoppingAfter3() {
        // With the requesting flag already set, a new call is refused at once and its callback
        // must never run.
        CountryManager.getRequesting().set(true)
        assertFalse(CountryManager.tryGetCountryInfo(true, object : CountryManager.CountryCallback {
            override fun onFinished() = throw AssertionError("busy call finished")
        }))
        CountryManager.getRequesting().set(false)
        // This fetch finishes but leaves the country unconfirmed.
        assertTrue(fetch(true))
        assertFalse(CountryManager.isCountryConfirmed())

        // Three 500 responses raise the retry count to 3, and the fetch after them sends no
        // request. That makes 4 /json requests in all: the first fetch plus the three failures.
        server.failNext(3, httpStatus = 500)
        repeat(3) { fetch(false) }
        assertEquals(3, CountryManager.getRetryCount())
        fetch(false)
        assertEquals(4, server.received("/json").size)
        // No get_country_result is collected while the country stays unconfirmed.
        assertTrue(collected("get_country_result", 0).isEmpty())
    }

    @Test fun b_successStoresCountryConfirmsUpdatesRecordsAndReports() {
        // The server maps the loopback address to a US entry, and the stored country is that code
        // lowercased.
        server.countries["127.0.0.1"] = SdkServer.Country("US", "United States", "America/New_York")
        fetch(true)
        assertTrue(CountryManager.isCountryConfirmed())
        assertEquals("us", CommercePrefs.getCountry())
        assertEquals("us", RecordManager.refreshRecord().getCountry())
        assertEquals("us", HttpUtils.buildRequestParams().country)
        assertEquals("us", collected("get_country_result").single().getString("chain"))
        // Once the country is confirmed, a later fetch sends no request, leaving a single /json
        // call.
        fetch(false)
        assertEquals(1, server.received("/json").size)
    }
}
