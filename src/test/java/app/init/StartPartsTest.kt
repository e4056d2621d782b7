/*
 * Checks two startup pieces: how MmkvInitializer loads the MMKV library, as seen in the
 * Crashlytics log, and the (id, error) pair returned by EzCommerceSdk.getAdvertisingId. The given
 * advertising id is static, so tearDown clears it after each test.
 */
package app.init

import com.ez.commerce.EzCommerceSdk
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartPartsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AdvertisingIdClient.givenId = null
    }

    @Test
    fun mmkvStartsThroughReLinkerAndPassesTheStoreCheck() {
        val logs = FirebaseCrashlytics.getInstance().logs
        logs.clear()

        // Expected log order: entry 1 reports that System.loadLibrary failed and entry 2 that the
        // ReLinker load started. After that the store must open and read key_bool_had_tested back
        // as true.
        MmkvInitializer(app).initialize()

        assertEquals(3, logs.size)
        assertTrue(logs[1].startsWith("initialize MMKV by System.loadLibrary failed"))
        assertEquals("initialize MMKV by ReLinker.loadLibrary start", logs[2])
        assertTrue(MMKV.mmkvWithID("commerce_sdk", 1, "ezcommerce").decodeBool("key_bool_had_tested"))
    }

    @Test
    fun advertisingIdComesFromPlayServicesOrFailsWithItsMessage() {
        AdvertisingIdClient.givenId = "38400000-8cf0-11bd-b23e-10b96e40000d"
        // On success the pair holds the id and a null error; with no id given, it holds a null id
        // and a non-null error.
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d" to null, runBlocking { EzCommerceSdk.getAdvertisingId(app) })

        AdvertisingIdClient.givenId = null
        val (id, error) = runBlocking { EzCommerceSdk.getAdvertisingId(app) }
        assertNull(id)
        assertNotNull(error)
    }
}
