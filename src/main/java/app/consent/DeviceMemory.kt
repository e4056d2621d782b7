/*
 * Fills a new MemoryInfo from the ActivityManager; without that service, the MemoryInfo comes back
 * with default fields.
 */
package app.consent

import android.app.ActivityManager
import android.content.Context

object DeviceMemory {
    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(info)
        return info
    }
}
