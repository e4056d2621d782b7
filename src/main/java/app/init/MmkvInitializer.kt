/*
 * Initializes MMKV with a plain library load first and retries with ReLinker loading the library
 * by name if that fails. A non-null root directory from either attempt counts as success, and a
 * write-then-read check on a single-process store follows it. Failures are logged and never
 * rethrown, so callers carry on without MMKV.
 */
package app.init

import android.content.Context
import app.consent.AdLog
import com.getkeepsafe.relinker.ReLinker
import com.tencent.mmkv.MMKV
import tracking.AdRevenueTracker

class MmkvInitializer(
    private val context: Context
) {

    fun initialize() {
        var mmkvRootDir: String? = null

        // MMKV.initialize returns the root directory. Any Throwable, including a native link
        // error, becomes null and triggers the fallback.
        mmkvRootDir = try {
            AdRevenueTracker.log("initialize MMKV by System.loadLibrary start")
            MMKV.initialize(context)
        } catch (it: Throwable) {
            AdLog.error("EzCommerceSdk", "initialize MMKV by System.loadLibrary failed", it)

            AdRevenueTracker.log("initialize MMKV by System.loadLibrary failed: $it")
            null
        }

        // Fall back to ReLinker when the plain library load fails
        if (mmkvRootDir == null) {
            try {
                AdRevenueTracker.log("initialize MMKV by ReLinker.loadLibrary start")
                // The loader callback skips a null name. If this attempt also throws, the
                // directory stays null and the check below is skipped.
                mmkvRootDir = MMKV.initialize(context) { libName ->
                    if (libName != null) ReLinker.loadLibrary(context, libName)
                }
            } catch (it: Throwable) {
                AdLog.error("EzCommerceSdk", "initialize MMKV by ReLinker.loadLibrary failed", it)
                AdRevenueTracker.log("initialize MMKV by ReLinker.loadLibrary failed")
                AdRevenueTracker.logError(it)
            }
        }
        mmkvRootDir?.let {
            AdLog.debug("EzCommerceSdk", "mmkv init success, rootDir: $it")
            try {
                // 单进程
                val mmkv = MMKV.mmkvWithID("commerce_sdk", MMKV.SINGLE_PROCESS_MODE, "ezcommerce")

                // The flag is written only when absent, so later runs reuse the stored value.
                if (mmkv.containsKey("key_bool_had_tested").not()) {
                    mmkv.encode("key_bool_had_tested", true)
                }

                AdLog.debug(
                    "EzCommerceSdk",
                    "mmkv test getValue key_bool_had_tested：${mmkv.decodeBool("key_bool_had_tested")}"
                )
            } catch (it: Exception) {
                AdLog.error("EzCommerceSdk", "mmkv error", it)
                AdRevenueTracker.logError(it)
            }
        }
    }
}
