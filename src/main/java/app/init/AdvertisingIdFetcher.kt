/*
 * Looks up the device advertising id on the IO dispatcher and returns it as an (id, error message)
 * pair instead of throwing. Exceptions from the lookup give a null id with their message, and so
 * does a timeout.
 */
package app.init

import android.content.Context
import app.consent.AdLog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

class AdvertisingIdFetcher(
    private val context: Context
) {

    // Returns (advertising id, error message)
    suspend fun fetch(): Pair<String?, String?> =
        try {
            // The lookup is capped at 2000 ms. runInterruptible lets the timeout interrupt the
            // blocking IO-thread call.
            withTimeout(2000L) {
                try {
                    val info = runInterruptible(Dispatchers.IO) { AdvertisingIdClient.getAdvertisingIdInfo(context) }
                    Pair<String?, String?>(info.id, null)
                } catch (e: Exception) {
                    AdLog.error("EzCommerceSdk", "getAdvertisingId error", e)
                    Pair<String?, String?>(null, e.message)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // When the timeout surfaces here, the result has no id and carries the exception's
            // message.
            Pair(null, e.message)
        }
}
