/*
 * Runs EzCommerceSdk.init end to end and checks what it sets going. This covers first-launch data,
 * one network callback, request params, activity tracking and the consent flow. It also covers the
 * moId, which reaches prefs, HTTP params, records, the ad SDK and Crashlytics. Much of this work
 * finishes off the test thread, so tests poll with waitFor while idling the main looper. Static
 * consent and advertising-id state is reset before each test, and drain waits out any pending
 * consent tries.
 */
package com.ez.commerce

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.commerce.CommercePrefs
import app.config.AppConfig
import app.consent.AdConfig
import app.consent.ConsentManager
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.crashlytics.FirebaseCrashlytics
import http.HttpUtils
import org.apache.commons.codec.digest.DigestUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import record.RecordManager

@RunWith(RobolectricTestRunner::class)
class EzCommerceSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val crashlytics = FirebaseCrashlytics.getInstance()

    @Before
    fun setUp() {
        System.setProperty("ez.commerce.countryUrl", "")
        AdvertisingIdClient.givenId = null
        UserMessagingPlatform.givenStatus = ConsentStatus.NOT_REQUIRED
        UserMessagingPlatform.givenError = null
        ConsentManager.isConsentHandled = false
    }

    /** Lets the awaitConsent tries of this test end before the next one resets consent. */
    @After
    fun drain() {
        ConsentManager.isConsentHandled = true
        Thread.sleep(1_100)
    }

    /**
     * Polls every 20 ms for up to 5 s, idling the main looper each round so posted callbacks run.
     * The final assertion fails with the given message if the time runs out.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    @Test
    fun startSetsEveryPartGoing() {
        // debug is passed as true here and read back through EzCommerceSdk.debug.
        EzCommerceSdk.init(app, AppConfig(), true)

        assertSame(app, EzCommerceSdk.getContext())
        assertTrue(EzCommerceSdk.getData() is AppConfig)
        assertTrue(EzCommerceSdk.debug)
        assertTrue(CommercePrefs.getFirstOpenTime() > 0)
        assertTrue(CommercePrefs.getFirstLaunchFlag())
        assertTrue(CommercePrefs.getBoolean("key_bool_had_tested", false))
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // init must register exactly one connectivity callback.
        assertEquals(1, shadowOf(cm).networkCallbacks.size)
        assertEquals("com.ez.commerce", HttpUtils.buildRequestParams().packageName)
        // The activity is created after init, so the lifecycle callbacks that init registered see
        // it as current, and consent starts from it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, AdConfig.getCurrentActivity())
        waitFor("consent flow started with the first activity") { ConsentManager.isConsentHandled }
    }

    @Test
    fun firstStartMakesTheMoIdAndHandsItOn() {
        AdvertisingIdClient.givenId = "38400000-8cf0-11bd-b23e-10b96e40000d"
        // moId derivation: the gaid with its dashes removed is appended to the package name, and
        // the result is MD5-hashed in hex.
        val gaid = "384000008cf011bdb23e10b96e40000d"
        val moId = DigestUtils.md5Hex(app.packageName + gaid)
        EzCommerceSdk.init(app, AppConfig(), false)

        waitFor("ad SDK user id") { AppLovinSdk.getInstance(app).settings.userIdentifier == moId }
        assertEquals(moId, CommercePrefs.getMoId())
        assertEquals(gaid, CommercePrefs.getGaid())
        assertEquals(moId, HttpUtils.buildRequestParams().mobileId)
        assertEquals(gaid, HttpUtils.buildRequestParams().gaid)
        assertEquals(moId, RecordManager.refreshRecord().getMoId())
        // After 300 ms Crashlytics must still lack the moId, because that id is set only after
        // consent, and consent needs an activity.
        Thread.sleep(300)
        assertNotEquals("Crashlytics waits for consent", moId, crashlytics.givenUserId)

        // Starting an activity lets the consent flow finish, after which the Crashlytics user id
        // becomes the moId.
        Robolectric.buildActivity(Activity::class.java).setup()
        waitFor("Crashlytics user id after consent") { crashlytics.givenUserId == moId }
    }

    @Test
    fun laterStartKeepsTheMoIdAndOnlySetsCrashlytics() {
        AdvertisingIdClient.givenId = "first-gaid"
        EzCommerceSdk.init(app, AppConfig(), false)
        waitFor("moId stored") { CommercePrefs.getMoId().isNotEmpty() }
        val moId = CommercePrefs.getMoId()
        // With consent already marked handled, the second init can set the Crashlytics id without
        // an activity.
        ConsentManager.isConsentHandled = true

        AdvertisingIdClient.givenId = "second-gaid"
        // The second init stores the new gaid with its dash removed ("second-gaid" becomes
        // "secondgaid"). It keeps the first moId and clears the first-launch flag.
        EzCommerceSdk.init(app, AppConfig(), false)
        waitFor("gaid refreshed") { CommercePrefs.getGaid() == "secondgaid" }
        waitFor("Crashlytics user id") { crashlytics.givenUserId == moId }
        assertEquals(moId, CommercePrefs.getMoId())
        assertFalse(CommercePrefs.getFirstLaunchFlag())
    }

    @Test
    fun withoutPlayServicesTheMoIdIsTheHashOfThePackageName() {
        ConsentManager.isConsentHandled = true
        // No advertising id is given, so the gaid is stored as empty and the moId is the MD5 hex
        // of the package name alone.
        EzCommerceSdk.init(app, AppConfig(), false)

        waitFor("moId stored") { CommercePrefs.getMoId().isNotEmpty() }
        assertEquals(DigestUtils.md5Hex(app.packageName), CommercePrefs.getMoId())
        assertEquals("", CommercePrefs.getGaid())
    }

    @Test
    fun consentFormShowsWhenRequired() {
        // REQUIRED status makes the flow show a form. formsShown is a running count, so it is
        // compared with the value read before init.
        UserMessagingPlatform.givenStatus = ConsentStatus.REQUIRED
        val shown = UserMessagingPlatform.formsShown
        EzCommerceSdk.init(app, AppConfig(), false)
        Robolectric.buildActivity(Activity::class.java).setup()

        waitFor("consent handled after the form") { ConsentManager.isConsentHandled }
        assertEquals(shown + 1, UserMessagingPlatform.formsShown)
    }
}
