/*
 * Starts the Adjust SDK, keeps the list of event configs and uploads the Adjust adId to the app's
 * server once. init first launches a background load of the event config, taking the remote value
 * and falling back to the bundled SDK JSON. It then registers for config updates, starts Adjust,
 * asks for attribution and, if no upload is stored yet, asks for the adId. The adId moves through
 * fetchAdId with a 60-second timeout, then onAdIdReceived, then scheduleUpload with growing
 * delays, then uploadAdId, which checks the isUploading flag and a stored success flag. The event
 * list is shared state behind a mutex, read through withEventCfgs, and AdjustReporter's cold-start
 * check is triggered both from the attribution callback and after each config load once Adjust has
 * answered.
 */
package app.adjust

import android.app.Application
import android.os.Handler
import android.os.Looper

import app.commerce.CommercePrefs

import app.consent.AdConfig
import app.consent.AdLog

import record.RecordManager

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustEventFailure
import com.adjust.sdk.AdjustEventSuccess
import com.adjust.sdk.AdjustSessionFailure
import com.adjust.sdk.AdjustSessionSuccess
import com.adjust.sdk.LogLevel
import com.ez.commerce.EzCommerceSdk

import app.config.BannerConfigManager

import http.HttpUtils

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import model.ApiResponse

import org.json.JSONArray
import org.json.JSONObject

object AdjustMgr : BannerConfigManager.OnConfigUpdateListener {

    /**
     * Delays in ms before each upload attempt, picked by retryIndex, so one adId gets at most five
     * attempts: 5 s, then 15 s, 30 s, 60 s and 90 s.
     */
    private val RETRY_DELAYS = arrayOf(5_000L, 15_000L, 30_000L, 60_000L, 90_000L)

    /**
     * Index into RETRY_DELAYS. It is reset to 0 when an adId arrives and raised by each scheduled
     * attempt.
     */
    private var retryIndex = 0  // 当前重试次数索引
    /**
     * Set by uploadAdId before the request and cleared only by resetUploading; while it is set,
     * later attempts return at once.
     */
    private var isUploading = false // 防止重复上传锁
    /**
     * The pending 60-second adId timeout, kept so that a new fetch or a received adId can remove
     * it from mainHandler.
     */
    private var timeoutTask: Runnable? = null
    /**
     * The timeout and the upload attempts are posted here, so they run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Config loads are launched here but switch to Dispatchers.Default.
     */
    private val scope = MainScope()

    /**
     * Guards eventCfgList between config loads and withEventCfgs readers.
     */
    private val mutex = Mutex()

    /**
     * The current event configs; each load replaces the whole content.
     */
    private val eventCfgList = mutableListOf<AdjustEventCfg>()

    /**
     * Becomes true once Adjust answers the attribution request; nothing here sets it back to
     * false.
     */
    private val adjustInitialized = AtomicBoolean(false)

    /**
     * Reports one ad impression's revenue to Adjust, always in USD with an impression count of 1;
     * a null network, unit or placement is passed through as it is.
     */
    fun trackAdRevenue(revenue: Double, adNetwork: String?, adUnitId: String?, adPlacement: String?) {
        AdLog.info("AdjustMgr", "trackAdRevenue revenue = $revenue, currency = USD, adNetwork = $adNetwork, adUnitId = $adUnitId, adPlacement = $adPlacement")
        val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
        adjustAdRevenue.setRevenue(revenue, "USD")
        adjustAdRevenue.adImpressionsCount = 1
        adjustAdRevenue.adRevenueNetwork = adNetwork
        adjustAdRevenue.adRevenuePlacement = adPlacement
        adjustAdRevenue.adRevenueUnit = adUnitId
        Adjust.trackAdRevenue(adjustAdRevenue)
    }


    /**
     * ADJUST 会话成功回调
     */
    private fun onSessionSucceeded(sessionSuccessResponseData: AdjustSessionSuccess) {
        AdLog.info("AdjustMgr", "adjust 会话成功 sessionSuccessResponseData = $sessionSuccessResponseData")
    }


    /**
     * ADJUST 会话失败回调
     */
    private fun onSessionFailed(sessionFailureResponseData: AdjustSessionFailure) {
        AdLog.warn("AdjustMgr", "adjust 会话失败 sessionFailureResponseData = $sessionFailureResponseData")
    }

    /**
     * 上报 Adjust 事件
     */
    fun trackEvent(eventName:String?,eventToken:String?,revenue: Double? = null,currency: String? = null){
        // Both values are needed: the token builds the AdjustEvent, and the name keys the uploaded
        // flag and the record event.
        if(eventName != null && eventToken != null){
            AdLog.info("AdjustMgr", "trackEvent eventName = $eventName, eventToken = $eventToken")
            // Marks the event as sent before tracking it. For example, the name pay sets
            // commerce_key_bool_event_uploaded_pay, and parseEventCfgJson then drops that event if
            // it is not a key type.
            CommercePrefs.putBoolean("commerce_key_bool_event_uploaded_${eventName}", value = true)
            val event = AdjustEvent(eventToken)
            // Revenue is attached only when both the amount and the currency are given; if either
            // is missing, the event is sent without revenue.
            if (revenue != null && currency != null) {
                event.setRevenue(revenue, currency)
                AdLog.info("AdjustMgr", "trackEvent eventName = $eventName, eventToken = $eventToken, revenue = $revenue, currency = $currency")
            }else{
                AdLog.info("AdjustMgr", "trackEvent eventName = $eventName, eventToken = $eventToken")
            }
            Adjust.trackEvent(event)
            RecordManager.recordEvent(eventName = eventName)
        }else{
            AdLog.info("AdjustMgr", "trackEvent eventName和eventToken不能为空")
        }
    }

    /**
     * ADJUST 上报事件回调 成功
     */
    private fun onEventUploadSuccess(eventSuccess: AdjustEventSuccess) {
        AdLog.info("AdjustMgr", "adjust 上报事件成功 event = $eventSuccess")

    }

    /**
     * ADJUST 上报事件回调 失败
     */
    private fun onEventUploadFailed(eventFailure: AdjustEventFailure?) {
        AdLog.warn("AdjustMgr", "adjust 上报事件失败 event = $eventFailure")
        // Failures are also recorded with their message, which is null when the failure object is
        // null.
        RecordManager.recordEvent(eventName = "upload_event_adjust_fail", msg = eventFailure?.message)

    }

    /**
     * 尝试获取 Adjust 归因
     */
    private fun fetchAttribution() {
        try {
            // Adjust answers the attribution request only after its SDK has started, so this
            // callback serves as the readiness signal.
            Adjust.getAttribution { attribution ->
                AdLog.info("AdjustMgr", "检测到 Adjust 初始化完成")
                // Set before the check below, so the check passes here and on later config loads.
                adjustInitialized.set(true)
                if (isAdjustReady()) {
                    AdjustReporter.checkKeyBehaviorOnColdStart()
                }
            }
        } catch (e: Exception) {
            // Errors are only logged, and adjustInitialized then stays false.
            AdLog.debug("AdjustMgr", "Adjust 尚未完全初始化: ${e.message}")
        }
    }

    /**
     * 获取 adId
     */
    private fun fetchAdId() {
        AdLog.info("AdjustMgr", "Adjust 开始获取 adId")
        // A repeated fetch cancels the earlier timeout, so only one 60-second timer is pending.
        timeoutTask?.let {
            AdLog.info("AdjustMgr", "清理已存在的超时任务")
            mainHandler.removeCallbacks(it)
            timeoutTask = null
        }

        val timeoutRunnable = Runnable {
            onAdIdTimeout()
        }
        AdLog.info("AdjustMgr", "设置超时任务，等待获取adId")
        // After 60 s without an adId, onAdIdTimeout records a failure; the Adjust request is not
        // cancelled, so a late adId still goes through onAdIdReceived.
        mainHandler.postDelayed(timeoutRunnable, 60_000L)
        timeoutTask = timeoutRunnable

        // Each call registers a new callback, so repeated fetches, such as one on every
        // foreground, can deliver the adId more than once, and uploadAdId's flags limit the
        // repeats.
        Adjust.getAdid { adId ->
            onAdIdReceived(adId)
        }
    }

    /**
     * 记录 adId 已上传成功
     */
    @JvmStatic
    fun markAdIdUploaded() {
        // Stores the flag that init, the foreground listener and uploadAdId check; once it is set,
        // no later fetch or upload starts.
        CommercePrefs.putBoolean(
            "commerce_key_upload_ad_id_success",
            value = true
        )
    }

    /**
     * 拿到 adId 时的回调
     */
    private fun onAdIdReceived(adId: String) {

        // Stops the timeout, so a received adId is not also recorded as a failure.
        timeoutTask?.let {
            AdLog.info("AdjustMgr", "取消超时任务")
            mainHandler.removeCallbacks(it)
            timeoutTask = null
        }

        RecordManager.recordEvent(eventName = "get_adjust_adid", isFirstLaunch = CommercePrefs.getFirstLaunchFlag())
        // Each received adId starts a fresh retry series at the 5 s delay.
        retryIndex = 0
        scheduleUpload(adId)
    }

    /**
     * 计划任务上传
     */
    fun scheduleUpload(adId: String) {
        // getOrNull returns null once all five delays are used, which ends retries quietly. For
        // example, with retryIndex 2 the attempt waits 30 s and the index moves to 3.
        val delay = RETRY_DELAYS.getOrNull(retryIndex)
        if (delay != null) {
            retryIndex++
            mainHandler.postDelayed({ uploadAdId(adId) }, delay)
        }
    }


    /**
     * 拿到超时 回调 记录日志上报埋点
     */
    private fun onAdIdTimeout() {
        AdLog.warn("AdjustMgr", "获取 Adjust ADID 超时")
        RecordManager.recordEvent(eventName = "get_adjust_adid_fail")
        // Only clears the reference, because the handler has already run this task.
        timeoutTask = null
    }

    /**
     * 上传函数
     */
    private fun uploadAdId(adId: String) {
        // An attempt made while a request is in flight is dropped, not rescheduled.
        if (isUploading) {
            AdLog.warn("AdjustMgr", "正在上传中....")
            return
        }

        // Checked before every attempt, so pending retries stop once markAdIdUploaded has stored
        // success.
        val isUploaded = CommercePrefs.getBoolean("commerce_key_upload_ad_id_success", false)
        if (isUploaded) {
            AdLog.info("AdjustMgr", "adId = $adId，已经上传，不重复上传")
            return
        }

        isUploading = true

        AdLog.info("AdjustMgr", "adId = $adId，开始上传")

        // An empty GAID is still sent, as an empty advertising_id parameter.
        val gaid = CommercePrefs.getString("commerce_key_string_gaid", "")
        val url = HttpUtils.baseUrl() +
                "/sp/api/ez/v1/adjust/match?mobile=${HttpUtils.encryptedMobile()}" +
                "&advertising_id=${gaid}&ad_id=$adId"

        // The callback receives the adId; isUploading stays set until resetUploading is called
        // after the response.
        HttpUtils.getAsync(url, ApiResponse::class.java, AdIdUploadCallback(adId))
    }

    /**
     * adid 上传完成 解锁
     */
    fun resetUploading() {
        // Must be called when each request ends, otherwise every later upload attempt returns
        // early.
        isUploading = false
    }

    /**
     * Turns the event-config JSON array into AdjustEventCfg entries. Blank input or the
     * NOT_CONFIGURED marker gives an empty list, and a JSON error stops the loop and returns the
     * entries built so far.
     */
    private fun parseEventCfgJson(json: String): MutableList<AdjustEventCfg> {
        AdLog.info("AdjustMgr", "parseCfgJson json = $json")
        val list = mutableListOf<AdjustEventCfg>()
        if(json == "NOT_CONFIGURED" || json.isBlank()){
            AdLog.warn("AdjustMgr", "parseCfgJson json配置为空")
            return list
        }
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)

                // optString returns an empty string for a missing field, so such entries are still
                // added with empty values.
                val eventName = obj.optString("event_name")
                val eventType = obj.optString("event_type")

                // Key event types are always kept, even if sent before; any other type is dropped
                // once its uploaded flag is set.
                if (!EventTypes.isKeyEventType(eventType) && isEventUploaded(eventName)) {
                    AdLog.warn("AdjustMgr", "$eventName 已经上传过，过滤")
                    continue
                }

                val eventToken = obj.optString("event_token")
                val eventValue1 = obj.optString("value1")
                val eventValue2 = obj.optString("value2")
                val adjustEvent = AdjustEventCfg(eventType, eventName, eventToken, eventValue1, eventValue2)
                list.add(adjustEvent)

                AdLog.info("AdjustMgr", "parseCfgJson 添加到列表 eventName = $eventName")
            }

        } catch (e: Exception) {
            AdLog.error("AdjustMgr", "parseCfgJson error", e)
        }
        return list
    }

    /**
     * Reads the flag that trackEvent writes for this name; it is false if never set.
     */
    fun isEventUploaded(eventName: String): Boolean {
        val key = "commerce_key_bool_event_uploaded_$eventName"
        val result = CommercePrefs.getBoolean(key, false)
        return result
    }

    fun setPushToken(token: String?) {
        // A null token is ignored; otherwise it is passed to Adjust with the SDK context.
        if (token == null) return
        AdLog.info("AdjustMgr", "setPushToken token = $token")
        Adjust.setPushToken(token, EzCommerceSdk.getContext())
    }

    override fun onConfigUpdated() {
        // Runs on each banner config change: it reloads the event list off the main thread the
        // same way init does, then retries the cold-start report.
        scope.launch(Dispatchers.Default) {
            val eventConfigJson = BannerConfigManager.getString("event_config")
            // 优先远程配置,如果为空,则从sdk配置中获取
            val jobEventConfig =
                if (eventConfigJson.isBlank() || eventConfigJson == "NOT_CONFIGURED") {
                    EzCommerceSdk.getData()?.getAdjustEventCfgJson() ?: ""
                } else {
                    eventConfigJson
                }

            val newList = parseEventCfgJson(jobEventConfig)
            // Parsing happens outside the lock and only the swap is locked, so withEventCfgs
            // readers never see a half-filled list.
            mutex.withLock {
                eventCfgList.clear()
                eventCfgList.addAll(newList)
            }
            // Runs after the swap, so the cold-start check sees the new list.
            flushAdjustReady()
        }

    }

    fun init(application: Application) {
        // The config load starts first and runs alongside the SDK setup below.
        scope.launch(Dispatchers.Default) {
            // 调用远程配置 拿到配置好的 adjust eventConfigJson
            val eventConfigJson = BannerConfigManager.getString("event_config")
            // 优先远程配置,如果为空,则从sdk配置中获取
            val jobEventConfig =
                if (eventConfigJson.isBlank() || eventConfigJson == "NOT_CONFIGURED") {
                    EzCommerceSdk.getData()?.getAdjustEventCfgJson() ?: ""
                } else {
                    eventConfigJson
                }

            val newList = parseEventCfgJson(jobEventConfig)
            mutex.withLock {
                eventCfgList.clear()
                eventCfgList.addAll(newList)
            }

            flushAdjustReady()
        }

        // Registered before the token check, so config updates still reload the list when Adjust
        // is not started.
        BannerConfigManager.addListener(this)

        // 从sdk配置中获取 AppToken
        val appToken = EzCommerceSdk.getData()?.getAdjustAppToken()

        // Without an app token nothing below runs: there is no Adjust start, no attribution
        // request and no adId fetch.
        if (appToken.isNullOrBlank()) {
            AdLog.warn("AdjustMgr", "无法初始化Adjust SDK，AppToken为空")
            return
        }
        // EzCommerceSdk.debug selects the sandbox environment with verbose logs; otherwise the
        // environment is production and only warnings are logged.
        val environment = if (EzCommerceSdk.debug) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION

        val config = AdjustConfig(application, appToken, environment)

        // 调试模式启用详细日志
        if (EzCommerceSdk.debug) {
            config.setLogLevel(LogLevel.VERBOSE)
        } else {
            config.setLogLevel(LogLevel.WARN)
        }

        // 注册 Adjust 回调
        config.setOnSessionTrackingSucceededListener {
            onSessionSucceeded(it)
        }
        config.setOnSessionTrackingFailedListener {
            onSessionFailed(it)
        }
        config.setOnEventTrackingSucceededListener {
            onEventUploadSuccess(it)
        }
        config.setOnEventTrackingFailedListener {
            onEventUploadFailed(it)
        }

        Adjust.initSdk(config)
        Adjust.onResume()
        // Requested after initSdk; its callback marks Adjust as ready.
        fetchAttribution()

        // If the upload flag is already stored, neither the listener nor the fetch is set up.
        val isUploaded = CommercePrefs.getBoolean("commerce_key_upload_ad_id_success", false)
        if (!isUploaded) {
            AdConfig.addListener(object : AdConfig.AppLifecycleListener {
                override fun onForeground() {
                    // The flag is checked again on each foreground, so the listener does nothing
                    // once an upload is marked.
                    if (!CommercePrefs.getBoolean("commerce_key_upload_ad_id_success",false)) {
                        AdLog.info("AdjustMgr", "应用回到前台，尝试上传adId")
                        fetchAdId()
                    }
                }
                override fun onBackground() { }
            })
            fetchAdId()
        } else {
            AdLog.info("AdjustMgr", "Adjust adId已经上传成功，无需再获取")
        }
    }

    fun isAdjustReady(): Boolean {
        val result = adjustInitialized.get()
        AdLog.info("AdjustMgr", "isAdjustReady isInitialized = $result")
        return result
    }

    /**
     * 冷启动结束 上报关键行为
     */
    fun flushAdjustReady() {
        // Reports only after Adjust has answered attribution; before that, the attribution
        // callback makes the report instead.
        if (isAdjustReady()) {
            AdjustReporter.checkKeyBehaviorOnColdStart()
        }
    }

    /**
     * 加锁访问事件配置列表
     */
    suspend fun <T> withEventCfgs(block: suspend (List<AdjustEventCfg>) -> T): T {
        // Holds the mutex for the whole block and passes the live list, so the block must use the
        // list only inside itself and must not lock this mutex again, since Mutex is not
        // reentrant.
        return mutex.withLock {
            block(eventCfgList)
        }
    }
}
