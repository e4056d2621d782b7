// Stand-in for the Adjust attribution SDK's entry point: keeps what it is asked to track, answers adid and attribution after initSdk, and calls the config's listeners on the main looper.
package com.adjust.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object Adjust {
    private val main = Handler(Looper.getMainLooper())
    private val waiting = mutableListOf<Runnable>()
    var config: AdjustConfig? = null; private set
    var adid: String? = null; private set
    var pushToken: String? = null; private set
    val trackedEvents = CopyOnWriteArrayList<AdjustEvent>()
    val trackedAdRevenues = CopyOnWriteArrayList<AdjustAdRevenue>()
    /** How long getAdid takes to answer; a run can set it past the caller's timeout. */
    var adidDelayMs = 0L
    /** When set, sessions and events are reported as failed with this message. */
    var failureMessage: String? = null

    @JvmStatic
    fun initSdk(config: AdjustConfig) = synchronized(this) {
        this.config = config
        adid = UUID.randomUUID().toString().replace("-", "")
        waiting.forEach { main.post(it) }
        waiting.clear()
    }

    @JvmStatic
    fun onResume() = whenStarted {
        val c = config!!
        failureMessage?.let { c.sessionFailed?.onSessionTrackingFailed(AdjustSessionFailure(adid, it)) }
            ?: c.sessionSucceeded?.onSessionTrackingSucceeded(AdjustSessionSuccess(adid, "session"))
    }

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        trackedEvents += event
        whenStarted {
            val c = config!!
            failureMessage?.let { c.eventFailed?.onEventTrackingFailed(AdjustEventFailure(event.eventToken, it)) }
                ?: c.eventSucceeded?.onEventTrackingSucceeded(AdjustEventSuccess(event.eventToken, adid))
        }
    }

    @JvmStatic
    fun trackAdRevenue(adRevenue: AdjustAdRevenue) { trackedAdRevenues += adRevenue }

    @JvmStatic
    fun getAttribution(listener: OnAttributionReadListener) = whenStarted { listener.onAttributionRead(AdjustAttribution(adid, "Organic")) }

    @JvmStatic
    fun getAdid(listener: OnAdidReadListener) = whenStarted(adidDelayMs) { listener.onAdidRead(adid!!) }

    @JvmStatic
    fun setPushToken(token: String, context: Context) { pushToken = token }

    private fun whenStarted(delayMs: Long = 0L, answer: () -> Unit) {
        val task = Runnable { main.postDelayed(answer, delayMs) }
        synchronized(this) { if (config == null) waiting.add(task) else task.run() }
    }
}
