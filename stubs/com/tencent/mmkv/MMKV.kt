// Stand-in for Tencent MMKV (key-value store): no native part, every value is handed on to SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class MMKV private constructor(private val id: String) {

    fun interface LibLoader {
        fun loadLibrary(libName: String?)
    }

    private val prefs: SharedPreferences
        get() = checkNotNull(appContext) { "MMKV is not initialized" }
            .getSharedPreferences("mmkv_$id", Context.MODE_PRIVATE)

    fun containsKey(key: String): Boolean = prefs.contains(key)

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)
    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float = 0f): Float = prefs.getFloat(key, defaultValue)

    companion object {
        const val SINGLE_PROCESS_MODE = 1

        @Volatile
        private var appContext: Context? = null

        /** Loads the native library with System.loadLibrary, as the library does; it fails where there is none. */
        @JvmStatic
        fun initialize(context: Context): String = initialize(context) { libName -> System.loadLibrary(libName.orEmpty()) }

        @JvmStatic
        fun initialize(context: Context, loader: LibLoader): String {
            loader.loadLibrary("mmkv")
            // Values go to SharedPreferences, not under the returned path, which MMKV itself would
            // use as its root directory.
            appContext = context.applicationContext ?: context
            return File(context.filesDir, "mmkv").absolutePath
        }

        // Mode and cryptKey are ignored: unlike MMKV, nothing is encrypted, and each ID only
        // selects its own SharedPreferences file.
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun mmkvWithID(mmapID: String, mode: Int, cryptKey: String?): MMKV = MMKV(mmapID)
    }
}
