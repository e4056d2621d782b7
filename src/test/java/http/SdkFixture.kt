package http

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.config.AppConfig
import app.init.AppData
import com.ez.commerce.EzCommerceDatabase
import com.ez.commerce.EzCommerceSdk
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import model.EventRecord
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import record.RecordManager
import server.SdkServer

/**
 * For the http, record and model tests: one server replacement for the run, the SDK started
 * against it (again whenever another test started it against something else), and per test its own
 * application, an empty cache and a server with nothing received.
 */
object SdkFixture {
    val server = SdkServer()

    fun setUp(): Application {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app) {}
        setOnline(app, true)
        System.setProperty("ez.commerce.countryUrl", server.countryUrl)
        if (EzCommerceSdk.getData()?.getBaseUrl() != server.baseUrl) {
            EzCommerceSdk.init(app, object : AppData by AppConfig() {
                override fun getBaseUrl() = server.baseUrl
            }, false)
            server.await(SdkServer.CONFIG, 1)
        }
        while (CountryManager.getRequesting().get()) Thread.sleep(20)
        EzCommerceSdk.debug = false
        EzCommerceSdk.application = app
        while (RecordManager.getUploading().get()) Thread.sleep(20)
        RecordManager.setUploadEnabled(true)
        server.failNext(0)
        server.config.clear()
        server.countries.clear()
        server.requests.clear()
        runBlocking { EzCommerceDatabase.withDao { it.deleteRecords(it.queryRecords(Int.MAX_VALUE)) } }
        return app
    }

    fun setOnline(app: Application, online: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    fun cached(): List<EventRecord> = runBlocking { EzCommerceDatabase.withDao { it.queryRecords(Int.MAX_VALUE) } }

    /** Events named [name] posted to the collect URL, waiting up to 5 s for [count] of them. */
    fun collected(name: String, count: Int = 1): List<JSONObject> {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            val events = server.received(SdkServer.COLLECT).map { JSONObject(it.body) }.filter { it.optString("event_name") == name }
            if (events.size >= count || System.currentTimeMillis() > end) return events
            Thread.sleep(20)
        }
    }

    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
        return true
    }
}
