// Stand-in for Google UMP ConsentForm: only its dismissal listener is called.
package com.google.android.ump

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
