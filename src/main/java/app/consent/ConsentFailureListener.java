/*
 * Turns the UMP consent-info update failure callback into a static ConsentManager.handleFailure
 * call, using the consent key and manager stored when the listener was built.
 */
package app.consent;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final String consentKey;
    public final ConsentManager owner;

    public ConsentFailureListener(String consentKey, ConsentManager.Marker marker, ConsentManager owner) {
        this.consentKey = consentKey;
        this.owner = owner;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError it) {
        // The FormError that UMP reports is passed along unchanged as the last argument.
        ConsentManager.handleFailure(this.consentKey, null, this.owner, it);
    }
}
