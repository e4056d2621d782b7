/*
 * Tests HttpUtils and BannerConfigManager against SdkServer, which SdkFixture.setUp readies before
 * each test. Request parameters travel encrypted in the collect URL's mobile query. postSync
 * accepts a reply only with HTTP success and body code 20000. A config refresh stores values and
 * notifies listeners only when a value changes. The tests steer the server through failNext, its
 * config map and await.
 */
package http

import app.config.BannerConfigManager
import app.consent.Encryptor
import http.SdkFixture.server
import http.SdkFixture.waitUntil
import model.ApiResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SdkServer
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class HttpUtilsTest {
    @Before fun setUp() {
        SdkFixture.setUp()
    }

    @Test fun populatedParamsTravelAsEncryptedMobileReusedUntilTheyChange() {
        HttpUtils.populateRequestParams()
        val first = HttpUtils.encryptedMobile()
        val json = JSONObject(Encryptor.decrypt(first)!!)
        assertEquals("com.ez.commerce", json.getString("package_name"))
        assertEquals(HttpUtils.buildRequestParams().toJSONObject().toString(), json.toString())
        // Same instance, not just equal: encryptedMobile hands back its cached string while the
        // params stay unchanged.
        assertSame(first, HttpUtils.encryptedMobile())
        assertTrue(HttpUtils.collectUrl().endsWith("/sp/api/ez/action/collect?mobile=$first"))

        // Changing the country must drop that cache, so the next value differs and decrypts with
        // country zz.
        HttpUtils.updateCountry("zz")
        val second = HttpUtils.encryptedMobile()
        assertNotEquals(first, second)
        assertEquals("zz", JSONObject(Encryptor.decrypt(second)!!).getString("country"))
    }

    @Test fun postSyncAnswersApiResponseOnlyAtCode20000() {
        assertEquals(20000, (HttpUtils.postSync(HttpUtils.collectUrl(), "{}") as ApiResponse).code)
        // The next reply carries body code 20001, and postSync throws an IOException whose message
        // names that code.
        server.failNext(1, code = 20001)
        try { HttpUtils.postSync(HttpUtils.collectUrl(), "{}"); throw AssertionError("no throw") } catch (e: IOException) {
            assertTrue(e.message!!.contains("20001"))
        }
        // Body code 20000 with HTTP status 500 still throws, so the status is checked as well as
        // the code.
        server.failNext(1, code = 20000, httpStatus = 500)
        try { HttpUtils.postSync(HttpUtils.collectUrl(), "{}"); throw AssertionError("no throw") } catch (_: IOException) {}
    }

    @Test fun refreshStoresConfigAndTellsListenersOnlyOnChange() {
        val calls = AtomicInteger()
        BannerConfigManager.addListener(object : BannerConfigManager.OnConfigUpdateListener {
            override fun onConfigUpdated() { calls.incrementAndGet() }
        })
        // setUp cleared server.config, so before any refresh the key reads as NOT_CONFIGURED.
        assertEquals("NOT_CONFIGURED", BannerConfigManager.getString("banner_config"))
        server.config["banner_config"] = "v1"
        BannerConfigManager.refresh()
        assertTrue(waitUntil { calls.get() == 1 })
        assertEquals("v1", BannerConfigManager.getString("banner_config"))

        // The value is unchanged here. Waiting for the second CONFIG request plus 300 ms gives a
        // wrong notification time to land before the count is checked.
        BannerConfigManager.refresh()
        server.await(SdkServer.CONFIG, 2)
        Thread.sleep(300)
        assertEquals(1, calls.get())
        server.config["banner_config"] = "v2"
        BannerConfigManager.refresh()
        assertTrue(waitUntil { calls.get() == 2 })
        assertEquals("v2", BannerConfigManager.getString("banner_config"))
    }
}
