/*
 * Checks, under Robolectric, the device helpers of AppInfo, the store launcher and its web
 * fallback, the click debounce, the Encryptor round trip and AdConfig's tracking of activity
 * lifecycles. Each test works on the shared test Application. The SIM country, Android id, package
 * manager and activity checks are set through Robolectric shadows before the code under test reads
 * them. The lifecycle test resets AdConfig's static state first, because that state is kept
 * between tests.
 */
package app.consent

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppInfoTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes the SIM country ISO into the shadow TelephonyManager, so the next AppInfo read sees
     * it exactly as given, including its case, spaces and commas.
     */
    private fun setSim(iso: String) {
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimCountryIso(iso)
    }

    @Test
    fun appInfoReadsTheDevice() {
        setSim("DE")
        // The monitor is started before getNetworkType is read; the test only requires the result
        // to differ from "-1".
        NetworkMonitor.start(app)

        // The upper-case SIM value "DE" must come back lowercased as "de".
        assertEquals("de", AppInfo.getCountryCode(app))
        assertEquals(Locale.getDefault().country.lowercase(), AppInfo.getCountry2())
        assertEquals(Locale.getDefault().language, AppInfo.getLocale(app))
        assertNotEquals("-1", AppInfo.getNetworkType())
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty(), AppInfo.getVersionName(app))
        assertFalse(AppInfo.isDebuggable(app))
        assertTrue(AppInfo.isMainProcess(app))
        // ANDROID_ID is written just before the read, so getAndroidId must return the settings
        // value as stored.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", AppInfo.getAndroidId(app))

        // Activity checks are off here, so the first intent started is the market one, aimed at
        // the Play Store package with a details URI built from the package id.
        AppInfo.openStore(app, "com.example.game")
        val market = shadowOf(app).nextStartedActivity
        assertEquals("com.android.vending", market.`package`)
        assertEquals("market://details?id=com.example.game", market.dataString)
    }

    @Test
    fun openStoreFallsBackToTheWebPage() {
        // With activity checks on, an intent that no activity matches is not started. The market
        // intent therefore fails, and openStore must fall back to the only registered handler, a
        // browser for VIEW of https.
        shadowOf(app).checkActivities(true)
        val browser = ComponentName("com.browser", "com.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })

        AppInfo.openStore(app, "com.example.game")

        val web = shadowOf(app).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", web.dataString)
    }

    @Test
    fun simCountryTakesTheFirstNonBlankEntryOfAList() {
        // Traced: the blank first entry is skipped, "US" is taken and lowercased to "us", and "fr"
        // is never read.
        setSim(" ,US,fr")
        assertEquals("us", AppInfo.getSimCountryCode(app))
        // An empty SIM value gives "", and getCountryCode then falls back to getCountry2, the
        // locale's country.
        setSim("")
        assertEquals("", AppInfo.getSimCountryCode(app))
        assertEquals(AppInfo.getCountry2(), AppInfo.getCountryCode(app))
    }

    @Test
    fun debounceWindowIsOneTo499Millis() {
        // One millisecond after the last accepted click is inside the window, so the call is
        // debounced; 500 ms after it is outside, so the call is accepted.
        AppInfo.lastClickTime = System.currentTimeMillis() - 1
        assertTrue(AppInfo.isDebounced())
        AppInfo.lastClickTime = System.currentTimeMillis() - 500
        assertFalse(AppInfo.isDebounced())
        // An accepted call stores the current time as lastClickTime, which shows here as a value
        // newer than 500 ms ago.
        assertTrue("an accepted call moves the window", AppInfo.lastClickTime > System.currentTimeMillis() - 500)
    }

    @Test
    fun encryptorRoundTripAndBadInput() {
        // encrypt may return null, hence the !!. The ciphertext must differ from the input and
        // decrypt back to it, and text that is not ciphertext must decrypt to null rather than
        // throw.
        val encrypted = Encryptor.encrypt("{\"mobile_id\":\"abc\"}")!!
        assertNotEquals("{\"mobile_id\":\"abc\"}", encrypted)
        assertEquals("{\"mobile_id\":\"abc\"}", Encryptor.decrypt(encrypted))
        assertNull(Encryptor.decrypt("not-a-cipher-text"))
    }

    @Test
    fun foregroundAndBackgroundFollowTwoActivities() {
        // Both fields are static, so an earlier test could have left activities counted or the
        // foreground flag set.
        AdConfig.startedActivityIds.clear()
        AdConfig.isForeground = true
        AdConfig.registerCallbacks(app)
        val events = mutableListOf<String>()
        AdConfig.addListener(object : AdConfig.AppLifecycleListener {
            override fun onForeground() { events += "fg" }
            override fun onBackground() { events += "bg" }
        })

        // Background is reported only when the last started activity stops, and foreground when
        // one starts again from zero, each event once.
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(second.get(), AdConfig.getCurrentActivity())
        // The second activity still runs, so the started count stays above zero and no event is
        // sent.
        first.pause().stop()
        assertEquals(emptyList<String>(), events)
        second.pause().stop()
        assertEquals(listOf("bg"), events)
        second.start().resume()
        assertEquals(listOf("bg", "fg"), events)
        assertSame(second.get(), AdConfig.getCurrentActivity())
    }
}
