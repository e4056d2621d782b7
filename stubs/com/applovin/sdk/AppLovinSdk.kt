// Stand-in for AppLovin MAX's AppLovinSdk, its init configuration and AppLovinSdkUtils: keeps what it is given, answers on the main looper.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlin.math.roundToInt

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()
    /** The configuration initialize was last called with. */
    var initConfiguration: AppLovinSdkInitializationConfiguration? = null; private set
    /** The context the mediation debugger was last opened with (null while never opened). */
    var debuggerContext: Context? = null; private set
    private var context: Context? = null

    fun initialize(configuration: AppLovinSdkInitializationConfiguration, listener: SdkInitializationListener) {
        initConfiguration = configuration
        Handler(Looper.getMainLooper()).post { listener.onSdkInitialized() }
    }

    fun showMediationDebugger() { debuggerContext = context }

    fun interface SdkInitializationListener { fun onSdkInitialized() }

    companion object {
        private val instance = AppLovinSdk()
        internal var appContext: Context? = null

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk {
            appContext = context.applicationContext
            return instance.also { it.context = context }
        }
    }
}

class AppLovinSdkInitializationConfiguration private constructor(val sdkKey: String) {
    class Builder(private val sdkKey: String) {
        fun setMediationProvider(provider: String) = this
        fun build() = AppLovinSdkInitializationConfiguration(sdkKey)
    }

    companion object {
        @JvmStatic
        fun builder(sdkKey: String, context: Context) = Builder(sdkKey)
    }
}

object AppLovinSdkUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
