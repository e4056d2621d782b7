package ads

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** Shown while a reward ad is awaited; a spinner built in code, not cancelable by the user. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
        setCancelable(false)
    }
}
