package app.consent

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * The consent flow: asks the consent service for the consent info with an activity, shows the form
 * if it is required, and marks consent handled on success, failure and dismissal alike.
 */
class ConsentManager(private val consentInformation: ConsentInformation) {

    /** Fills the marker slot of the listeners' constructors; nothing keeps it. */
    class Marker

    fun requestConsent(activity: Activity) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            ConsentSuccessListener(CONSENT_KEY, activity, null, this),
            ConsentFailureListener(CONSENT_KEY, null, this),
        )
    }

    companion object {
        private const val TAG = "Consent"
        const val CONSENT_KEY = "ump"

        /** Set once the flow ended (success, failure or dismissal); it releases awaitConsent. */
        @Volatile
        @JvmStatic
        var isConsentHandled = false
            internal set

        @JvmStatic
        fun handleSuccess(consentKey: String, activity: Activity, marker: Marker?, owner: ConsentManager) {
            AdLog.info(TAG, "[$consentKey] consent info updated, status = ${owner.consentInformation.consentStatus}")
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                if (formError != null) {
                    AdLog.warn(TAG, "[$consentKey] consent form error ${formError.errorCode}-${formError.message}")
                }
                activity.runOnUiThread(ConsentDismissRunnable(null, owner, activity))
            }
        }

        @JvmStatic
        fun handleFailure(consentKey: String, marker: Marker?, owner: ConsentManager, error: FormError) {
            AdLog.warn(TAG, "[$consentKey] consent info update failed ${error.errorCode}-${error.message}")
            isConsentHandled = true
        }

        @JvmStatic
        fun handleDismiss(marker: Marker?, owner: ConsentManager, activity: Activity) {
            AdLog.info(TAG, "consent form dismissed $activity")
            isConsentHandled = true
        }
    }
}
