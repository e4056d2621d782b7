/*
 * Turns the UMP consent-info update success callback into a ConsentManager.handleSuccess call. The
 * callback receives no arguments, so the consent key, Activity and manager stored at construction
 * supply everything the call needs.
 */
package app.consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

public final class ConsentSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final String consentKey;
    public final ConsentManager owner;

    public ConsentSuccessListener(String consentKey, Activity activity, ConsentManager.Marker marker, ConsentManager owner) {
        this.consentKey = consentKey;
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentManager.handleSuccess(this.consentKey, this.activity, null, this.owner);
    }
}
