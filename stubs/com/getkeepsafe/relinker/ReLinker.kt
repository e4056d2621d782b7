// Stand-in for ReLinker (native library loader): there is no packaged native library to unpack and load here.
package com.getkeepsafe.relinker

import android.content.Context

object ReLinker {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun loadLibrary(context: Context, library: String) {
    }
}
