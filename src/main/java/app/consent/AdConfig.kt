/*
 * Tracks whether the app is in the foreground, and which activities were most recently active,
 * through lifecycle callbacks that registerCallbacks attaches to the Application.
 * onActivityStarted and onActivityStopped keep a set of started activities. They flip isForeground
 * when that set goes from empty to non-empty or back, and notify every registered
 * AppLifecycleListener. Resumed and paused activities are held in weak references, so these fields
 * do not keep an activity from being collected, and getCurrentActivity reads them back.
 */
package app.consent

import android.app.Activity
import android.app.Application
import lifecycle.ActivityLifecycleAdapter
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object AdConfig {
    var resumedActivity: WeakReference<Activity>? = null
    /**
     * Only set through setPausedActivity; used as the fallback when the resumed reference is
     * absent or cleared.
     */
    private var pausedActivity: WeakReference<Activity>? = null

    // 标记当前应用是否在前台
    var isForeground = true

    // 记录哪些Activity正在“显示”（即onStart了，但还没onStop）
    // 这样就能区分哪些Activity是真正在屏幕上的，而不是在后台堆栈里的
    var startedActivityIds = HashSet<Int>()

    /**
     * A copy-on-write list lets a listener be added while forEach is iterating, without a
     * ConcurrentModificationException.
     */
    val listeners = CopyOnWriteArrayList<AppLifecycleListener>()

    interface AppLifecycleListener {
        fun onForeground()
        fun onBackground()
    }

    // 注册生命周期监听
    val lifecycleCallbacks = object : ActivityLifecycleAdapter() {

        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            AdLog.debug("ActivityMgr", "onActivityResumed $activity")
            resumedActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            AdLog.debug("ActivityMgr", "onActivityStarted $activity")
            // Each activity is keyed by its hashCode, and onActivityStopped removes the same key.
            startedActivityIds.add(activity.hashCode())

            // 只要有一个Activity启动，且当前不是前台，就切换至前台
            if (!isForeground) {
                isForeground = true
                AdLog.debug("ActivityMgr", "应用进入前台")
                listeners.forEach { it.onForeground() }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)
            AdLog.debug("ActivityMgr", "onActivityStopped $activity")
            startedActivityIds.remove(activity.hashCode())

            // 只有当记录 Started 的列表清空时，说明应用彻底退到后台
            if (startedActivityIds.size == 0 && isForeground) {
                isForeground = false
                AdLog.debug("ActivityMgr", "应用进入后台")
                listeners.forEach { it.onBackground() }
            }
        }
    }

    /**
     * Callbacks fire only after this is called. Because isForeground starts true, the first
     * activity start does not trigger onForeground.
     */
    fun registerCallbacks(app: Application) {
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun setPausedActivity(act: Activity) {
        pausedActivity = WeakReference(act)
    }

    fun addListener(listener: AppLifecycleListener) {
        listeners.add(listener)
    }

    fun getCurrentActivity(): Activity? {
        // Either reference may have been cleared by the collector, so this can return null.
        return resumedActivity?.get() ?: pausedActivity?.get()
    }
}
