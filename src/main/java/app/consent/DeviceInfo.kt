package app.consent

import android.content.Context
import android.media.AudioManager
import android.os.BatteryManager

object DeviceInfo {
    /** Battery level in percent, -1 when unknown. */
    fun getBatteryLevel(context: Context): Int {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return -1
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /** "wifi", "mobile" or "none". */
    fun getNetworkState(context: Context): String = NetworkMonitor.networkType(context)

    /** The media stream volume, -1 when unknown. */
    fun getVolume(context: Context): Int {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return -1
        return am.getStreamVolume(AudioManager.STREAM_MUSIC)
    }
}
