package app.consent;

import android.app.Activity;

public final class ConsentDismissRunnable implements Runnable {
    public final Activity activity;
    public final ConsentManager owner;

    public ConsentDismissRunnable(ConsentManager.Marker marker, ConsentManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConsentManager.Marker marker = null;
        ConsentManager.handleDismiss(marker, this.owner, this.activity);
    }
}
