/*
 * Passes SDK messages, ad revenue and record events to Firebase Crashlytics as breadcrumb log
 * lines, and passes throwables on as non-fatal exceptions. Each method builds a text line and goes
 * through log; nothing is kept between calls.
 */
package tracking

import com.applovin.mediation.MaxAd
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Hands the SDK's start steps, errors, ad revenue and record events on to Crashlytics. */
object AdRevenueTracker {
    fun log(msg: String) {
        FirebaseCrashlytics.getInstance().log(msg)
    }

    fun logError(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    fun trackRevenue(ad: MaxAd) {
        // Revenue is printed with Kotlin's default Double formatting.
        log("ad_revenue network=${ad.networkName} unit=${ad.adUnitId} revenue=${ad.revenue}")
    }

    fun track(
        eventName: String?,
        chain: String?,
        key: String?,
        adSource: String?,
        rewardType: String?,
        rewardAmount: String?,
        adType: String?,
        adValueUsd: String?,
        adValue: Double?,
        sessionId: String?,
    ) {
        // Null arguments appear in the line as the text "null", so absent fields are still listed
        // by name.
        log(
            "event=$eventName chain=$chain key=$key adSource=$adSource rewardType=$rewardType " +
                "rewardAmount=$rewardAmount adType=$adType adValueUsd=$adValueUsd adValue=$adValue sessionId=$sessionId"
        )
    }

    fun trackFirstOpenTime(firstOpenTime: String) {
        log("first_open_time=$firstOpenTime")
    }
}
