/*
 * Reads screen size, density and pixel dimensions from the context's display metrics.
 */
package app.consent

import android.content.Context
import kotlin.math.sqrt

object ScreenInfo {
    /** The diagonal in inches. */
    fun screenInch(context: Context): Double {
        val dm = context.resources.displayMetrics
        // xdpi is physical pixels per inch: 1080 px at 400 dpi gives 2.7 in, and with 1920 px at
        // 400 dpi (4.8 in) the diagonal comes to about 5.5 in.
        val w = dm.widthPixels / dm.xdpi.toDouble()
        val h = dm.heightPixels / dm.ydpi.toDouble()
        return sqrt(w * w + h * h)
    }

    /** Width and height in pixels, as "WxH". */
    fun screenWH(context: Context): String {
        val dm = context.resources.displayMetrics
        return "${dm.widthPixels}x${dm.heightPixels}"
    }

    fun dpi(context: Context): Int = context.resources.displayMetrics.densityDpi
}
