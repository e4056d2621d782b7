/*
 * Gathers device, locale, network and package details. It also offers helpers for opening a store
 * page, debouncing clicks and launching activities from any Context. Each function reads system
 * services, settings or the package manager on every call; only isDebounced keeps state, in
 * lastClickTime. Several lookups catch their failures and return an empty string, 0, false or a
 * fallback value instead of throwing.
 */
package app.consent

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.safedk.android.utils.Logger
import java.util.Locale

object AppInfo {
    /**
     * Time in milliseconds of the last call that isDebounced accepted. It starts at 0, so the
     * first call is accepted.
     */
    var lastClickTime = 0L

    fun getCountry2(): String {
        // The region of the default locale in lowercase, for example "US" becomes "us"; it is
        // empty when the locale has no country.
        return Locale.getDefault().country.lowercase()
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Application): String {
        val androidId = try {
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (_: Exception) {
            ""
        }
        // A null result or any exception becomes an empty string, so callers always get a non-null
        // value.
        return androidId.orEmpty()
    }

    fun getLocale(context: Context): String {
        // Uses the first configured locale, or the JVM default when the configured list is empty.
        val locale =
            context.resources.configuration.locales.takeIf {
                it.size() > 0
            }?.get(0) ?: Locale.getDefault()
        var language = locale?.language
        // Only Chinese gets a region suffix, and it comes from the default locale, not the
        // configured one. Language "zh" with default country "tw" yields "zh-TW"; "en" is returned
        // as is.
        if (language == "zh") {
            language = "$language-${Locale.getDefault().country.uppercase()}"
        }
        return language.orEmpty()
    }

    fun openStore(context: Context, packageName: String) {
        // First targets the store app package directly. If starting it throws, for example because
        // the app is missing, a browser URL is tried, and a second failure is ignored.
        try {
            val usMarket = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=${packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage("com.android.vending")
            }
            context.startContextActivity(usMarket)
        } catch (_: Exception) {
            try {
                val webIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startContextActivity(webIntent)
            } catch (_: Exception) {
            }
        }
    }

    fun getNetworkType(): String {
        // Maps the monitor's label to a numeric code: "wifi" gives "1", "mobile" gives "2", and
        // anything else gives "-1".
        return when (NetworkMonitor.currentNetworkType()) {
            "wifi" -> "1"
            "mobile" -> "2"
            else -> "-1"
        }
    }

    fun getCountryCode(context: Context): String {
        val simCountry = getSimCountryCode(context)
        // The SIM country wins; a blank SIM result falls back to the device locale's country.
        return simCountry.ifBlank { getCountry2() }
    }

    /**
     * 获取SIM卡归属国
     */
    fun getSimCountryCode(context: Context): String {
        // A missing service or blank ISO gives an empty string. A value containing commas makes
        // the function return early with the first non-blank piece in lowercase, so ",US,FR"
        // yields "us"; otherwise the whole value is lowercased.
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso?.takeIf { it.isNotBlank() }
            ?.takeUnless {
                it.contains(",").also { contain ->
                    if (contain) {
                        val item = it.split(",").firstOrNull { item -> item.isNotBlank() }
                        return item?.lowercase() ?: ""
                    }
                }
            }?.lowercase()
            .orEmpty()
    }

    /**
     * 判断是否为短时间内的重复触发
     * 如果两次调用的间隔在 [1, 500) 毫秒范围内，则认为是重复触发。
     * @return 如果是重复触发返回 true，否则返回 false
     */
    fun isDebounced(): Boolean {
        val now = System.currentTimeMillis()
        val timeInterval = now - lastClickTime
        // With lastClickTime at 1000, a call at 1300 gives 300 and returns true without updating
        // the time. A call at 1600 gives 600, returns false and stores 1600. An interval of 0 is
        // also accepted.
        if (timeInterval in 1..499) {
            return true
        }
        lastClickTime = now
        return false
    }

    fun getVersionCode(context: Context): Int {
        return try {
            // Reads the int versionCode of this app's own package, or 0 if the package manager
            // cannot find it.
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (_: PackageManager.NameNotFoundException) {
            0
        }
    }


    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        } catch (_: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * DEBUG模式判断 正式环境=false
     */
    fun isDebuggable(context: Context): Boolean {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getApplicationInfo(context.packageName, 0)
            // Tests the FLAG_DEBUGGABLE bit, which is set when the installed build is marked
            // debuggable.
            packageInfo.flags.and(ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isMainProcess(context: Context): Boolean {
        // From API 28 the process name comes directly from Application. Earlier versions scan the
        // running processes for this pid.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val pid = android.os.Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val process = manager?.runningAppProcesses?.firstNotNullOfOrNull { item ->
                if (item.pid == pid) {
                    item.processName
                } else {
                    null
                }
            }
            // If no running process matches this pid, the package name is assumed, so the check
            // then reports the main process.
            process ?: context.packageName
        }

        // The default process of an app is named after its package, so only that process matches.
        return processName == context.packageName
    }

    /**
     * Logs a fixed message, then starts the intent from this Context, ignoring a null intent. A
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK, as openStore adds.
     */
    fun Context.startContextActivity(intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        startActivity(intent)
    }

}
