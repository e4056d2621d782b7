/*
 * Sets the Crashlytics user id to the supplied value inside the block passed to awaitConsent.
 */
package app.init

import app.consent.awaitConsent
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseUserIdSetter(
    private val finalUserId: String
) {

    suspend fun setUserId() {
        awaitConsent {
            FirebaseCrashlytics.getInstance().setUserId(finalUserId)
        }
    }
}
