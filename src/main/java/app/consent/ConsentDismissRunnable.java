/*
 * Wraps a call to ConsentManager.handleDismiss in a Runnable, keeping the manager and Activity
 * from construction so the call can run later, whenever the Runnable executes.
 */
package app.consent;

import android.app.Activity;

public final class ConsentDismissRunnable implements Runnable {
    public final Activity activity;
    public final ConsentManager owner;

    public ConsentDismissRunnable(ConsentManager.Marker marker, ConsentManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConsentManager.handleDismiss(null, this.owner, this.activity);
    }
}
