// Stand-in for the Adjust SDK's AdjustConfig, AdjustEvent, AdjustAdRevenue, LogLevel, listener and result types: plain holders of what they are given.
package com.adjust.sdk

import android.content.Context

class AdjustConfig(context: Context, val appToken: String, val environment: String) {
    internal var sessionSucceeded: OnSessionTrackingSucceededListener? = null
    internal var sessionFailed: OnSessionTrackingFailedListener? = null
    internal var eventSucceeded: OnEventTrackingSucceededListener? = null
    internal var eventFailed: OnEventTrackingFailedListener? = null

    /**
     * The level is ignored here, whereas the Adjust SDK's AdjustConfig keeps it and the SDK logs
     * at that level.
     */
    fun setLogLevel(logLevel: LogLevel) {}
    fun setOnSessionTrackingSucceededListener(l: OnSessionTrackingSucceededListener) { sessionSucceeded = l }
    fun setOnSessionTrackingFailedListener(l: OnSessionTrackingFailedListener) { sessionFailed = l }
    fun setOnEventTrackingSucceededListener(l: OnEventTrackingSucceededListener) { eventSucceeded = l }
    fun setOnEventTrackingFailedListener(l: OnEventTrackingFailedListener) { eventFailed = l }

    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

/**
 * Only two levels exist here; the Adjust SDK's LogLevel also has others, such as DEBUG, INFO and
 * ERROR.
 */
enum class LogLevel { VERBOSE, WARN }

class AdjustEvent(val eventToken: String) {
    var revenue: Double? = null; private set
    var currency: String? = null; private set
    fun setRevenue(revenue: Double, currency: String) { this.revenue = revenue; this.currency = currency }
}

class AdjustAdRevenue(val source: String) {
    var revenue: Double? = null; private set
    var currency: String? = null; private set
    var adImpressionsCount: Int? = null
    var adRevenueNetwork: String? = null
    var adRevenuePlacement: String? = null
    var adRevenueUnit: String? = null
    fun setRevenue(revenue: Double, currency: String) { this.revenue = revenue; this.currency = currency }
}

data class AdjustSessionSuccess(val adid: String?, val message: String?)
data class AdjustSessionFailure(val adid: String?, val message: String?)
data class AdjustEventSuccess(val eventToken: String, val adid: String?)
data class AdjustEventFailure(val eventToken: String, val message: String?)
data class AdjustAttribution(val adid: String?, val network: String?)

fun interface OnSessionTrackingSucceededListener { fun onSessionTrackingSucceeded(success: AdjustSessionSuccess) }
fun interface OnSessionTrackingFailedListener { fun onSessionTrackingFailed(failure: AdjustSessionFailure) }
fun interface OnEventTrackingSucceededListener { fun onEventTrackingSucceeded(success: AdjustEventSuccess) }
fun interface OnEventTrackingFailedListener { fun onEventTrackingFailed(failure: AdjustEventFailure) }
fun interface OnAttributionReadListener { fun onAttributionRead(attribution: AdjustAttribution) }
fun interface OnAdidReadListener { fun onAdidRead(adid: String) }
