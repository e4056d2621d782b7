/*
 * Checks ConsentManager's failure path and the awaitConsent retry helper. isConsentHandled and the
 * given UMP error are static, so each test sets them first and tearDown resets both.
 */
package app.consent

import android.app.Activity
import android.os.Looper
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    @After
    fun tearDown() {
        UserMessagingPlatform.givenError = null
        ConsentManager.isConsentHandled = false
    }

    @Test
    fun failedConsentInfoUpdateStillEndsInConsentHandled() {
        ConsentManager.isConsentHandled = false
        // The consent info update is made to fail, yet the flag must still become true once the
        // main looper has run the pending callbacks.
        UserMessagingPlatform.givenError = FormError(2, "no network")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        ConsentManager(UserMessagingPlatform.getConsentInformation(activity)).requestConsent(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ConsentManager.isConsentHandled)
    }

    @Test
    fun awaitConsentGivesUpAfterFiveTriesOneSecondApart() {
        ConsentManager.isConsentHandled = false
        var runs = 0
        val start = System.currentTimeMillis()

        // Consent is never handled, so the task never runs. Five tries one second apart give about
        // four seconds of waiting; the asserted range allows some timing slack.
        runBlocking { awaitConsent { runs++ } }

        assertEquals(0, runs)
        assertTrue(System.currentTimeMillis() - start in 3_900..5_500)
    }

    @Test
    fun awaitConsentRetriesATaskThatThrows() {
        ConsentManager.isConsentHandled = true
        var runs = 0

        // A throwing task is retried: runs 1 and 2 throw, run 3 returns normally, so runs ends at
        // 3.
        runBlocking { awaitConsent { if (++runs < 3) throw IllegalStateException("not yet") } }

        assertEquals(3, runs)
    }
}
