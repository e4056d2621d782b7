// Stand-in for Google UMP UserMessagingPlatform: answers with the status or error a run gives, shows no real form.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    /** The consent status the service answers with (a run may set REQUIRED). */
    @JvmStatic
    @Volatile
    var givenStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED

    /** When set, the consent info update fails with this error. */
    @JvmStatic
    @Volatile
    var givenError: FormError? = null

    /** How many consent forms were "shown" (the user answered at once). */
    @Volatile
    var formsShown = 0
        private set

    private val mainHandler get() = Handler(Looper.getMainLooper())

    private val consentInformation = object : ConsentInformation {
        @Volatile
        override var consentStatus = ConsentInformation.ConsentStatus.UNKNOWN

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            onConsentInfoUpdateSuccessListener: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onConsentInfoUpdateFailureListener: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            mainHandler.post {
                val error = givenError
                if (error != null) {
                    onConsentInfoUpdateFailureListener.onConsentInfoUpdateFailure(error)
                } else {
                    consentStatus = givenStatus
                    onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess()
                }
            }
        }
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        mainHandler.post {
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                formsShown++
                consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
            }
            listener.onConsentFormDismissed(null)
        }
    }
}
