package app.consent

import android.util.Log

/** The SDK's log: android.util.Log under one tag, the caller's tag leading the message. */
object AdLog {
    private const val TAG = "EzCommerceSdk"

    fun debug(tag: String, msg: String) {
        Log.d(TAG, "[$tag] $msg")
    }

    fun info(tag: String, msg: String) {
        Log.i(TAG, "[$tag] $msg")
    }

    fun warn(tag: String, msg: String) {
        Log.w(TAG, "[$tag] $msg")
    }

    fun error(tag: String, msg: String, e: Throwable? = null) {
        Log.e(TAG, "[$tag] $msg", e)
    }

    fun log(msg: String) {
        Log.i(TAG, msg)
    }
}
