/*
 * Collects analytics events on a shared device and app profile, sends each one at once, and keeps
 * failed ones in a local database for later batch upload. recordEvent copies the profile refreshed
 * by refreshRecord, adds event fields and passes it to uploadRecord. uploadRecord either parks it
 * in pendingRecords while uploading is disabled, or posts it and retries, saving it through
 * toSingleRecord and saveRecord when attempts run out. uploadCache, triggered at cold start, on
 * going to background and on reconnect, starts UploadLoop to send cached rows in batches; the
 * uploading flag lets one loop run at a time.
 */
package record

import android.os.Build
import app.config.BannerConfigManager
import com.ez.commerce.EzCommerceDatabase
import com.ez.commerce.EzCommerceSdk
import http.HttpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.pow
import model.EventRecord
import model.MultiRecord
import model.RecordBean
import model.ApiResponse
import app.commerce.CommercePrefs
import tracking.AdRevenueTracker
import app.consent.AdConfig
import app.consent.AdLog
import app.consent.AppInfo
import app.consent.DeviceInfo
import app.consent.NetworkMonitor

/**
 * 打点数据管理
 */
object RecordManager {
    //判断是否能够进行上报
    private var uploadEnabled = true
    /**
     * Assigned an empty string at the end of init; recordEvent fills it on first use without a
     * caller session and then reuses it for every later event in the process.
     */
    private var sessionId: String
    /**
     * Shared profile filled once in init; updateCountry, updateMoId and refreshRecord change it in
     * place, so recordEvent must copy it before adding event fields.
     */
    private val record = RecordBean()
    /**
     * Events held while uploading is disabled, each paired with its skip-revenue flag;
     * uploadDelayedRecords empties it.
     */
    private val pendingRecords = Vector<Pair<RecordBean, Boolean>>()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * True while an UploadLoop runs; uploadCache claims it with getAndSet and UploadLoop clears it
     * in its finally block.
     */
    private val uploading = AtomicBoolean(false)
    /**
     * 构造函数
     */
    init {
        //先初始化参数
        val context = EzCommerceSdk.getContext()
        // Profile fields are read once here; apart from country, moId, paidUser, language and
        // installDays, which later methods refresh, they keep these values for the process
        // lifetime.
        val appVersionCode = AppInfo.getVersionCode(context)
        val appVersionName = AppInfo.getVersionName(context)
        val channel = CommercePrefs.getChannel()
        val pkgName = EzCommerceSdk.getData()?.getPkgName() ?: context.packageName
        val moId = CommercePrefs.getMoId()
        val androidVersion = Build.VERSION.RELEASE
        val deviceModel = Build.MODEL
        val batteryLevel = DeviceInfo.getBatteryLevel(context)
        val networkState = DeviceInfo.getNetworkState(context)
        val volume = DeviceInfo.getVolume(context)
        val headphonesPlugged = CommercePrefs.isHeadphonesPlugged()
        val country = CommercePrefs.getCountry()
        val adId = CommercePrefs.getGaid()
        val firstInstantTime = CommercePrefs.getFirstInstallTime()
        val paidUser = CommercePrefs.getPaidUser()
        record.setVersionCode(appVersionCode)
        record.setVersionName(appVersionName)
        record.setChannel(channel)
        record.setPackageName(pkgName)
        record.setMoId(moId)
        record.setOsVersion(androidVersion)
        record.setDeviceModel(deviceModel)
        record.setBatteryLevel(batteryLevel)
        record.setNetworkState(networkState)
        record.setVolume(volume)
        record.setHeadphonesPlugged(headphonesPlugged)
        record.setCountry(country)
        record.setAdId(adId)
        record.setFirstInstallTime(firstInstantTime)
        record.setPaidUser(paidUser)
        record.setUserSegment(CommercePrefs.getUserSegment())
        // Cold start is one of three triggers for flushing the database cache; the same interval
        // and single-run checks in uploadCache still apply.
        uploadCache("appColdStart")
        //应用进入后台或网络恢复连接时，尝试上传缓存
        AdConfig.addListener(object : AdConfig.AppLifecycleListener {
            // Only the background transition triggers a flush; returning to foreground does
            // nothing here.
            override fun onForeground() {
            }

            override fun onBackground() {
                uploadCache("onAppBackground")
            }
        })
        NetworkMonitor.addListener(object : NetworkMonitor.NetworkListener {
            override fun onNetworkChanged(isConnected: Boolean) {
                // Disconnects are ignored; only a regained connection tries to flush.
                if (isConnected) {
                    uploadCache("networkConnected")
                }
            }
        })
        sessionId = ""
    }

    //删除已上传成功的缓存记录
    private suspend fun removeCache(entities: List<EventRecord>): Boolean {
        // Returns false instead of throwing, so UploadLoop can stop after a failed delete without
        // counting the batch as unsent.
        return try {
            EzCommerceDatabase.withDao { dao -> dao.deleteRecords(entities) }
            if (EzCommerceSdk.debug) {
                AdLog.info("RecordMgr", "removeCache ${entities.map { it.getId() }} success")
            }
            true
        } catch (e: Exception) {
            AdLog.error("RecordMgr", "removeCache failed", e)
            false
        }
    }

    /**
     * 吧record里面的所有内容数据都先汇总到EventRecord中，方便进行缓存
     */
    private fun toSingleRecord(bean: RecordBean): EventRecord {
        // Keeps only per-event fields and marks the row as cache; device and app fields are left
        // out because UploadLoop attaches the then-current profile to each batch through
        // toMultiRecord.
        val eventRecord = EventRecord()
        eventRecord.setEventName(bean.eventName)
        eventRecord.chain = bean.chain
        eventRecord.key = bean.key
        eventRecord.adSource = bean.adSource
        eventRecord.rewardType = bean.rewardType
        eventRecord.rewardAmount = bean.rewardAmount
        eventRecord.adType = bean.adType
        eventRecord.adValueUsd = bean.adValueUsd
        eventRecord.adValue = bean.adValue
        eventRecord.recordType = "cache"
        eventRecord.paidUser = bean.paidUser
        eventRecord.setSessionId(bean.sessionId)
        eventRecord.installDays = bean.installDays
        eventRecord.adFormat = bean.adFormat
        eventRecord.extra = bean.extra
        eventRecord.revenue = bean.revenue
        eventRecord.adNetworkSegName = bean.adNetworkSegName
        eventRecord.isFromNotification = bean.isFromNotification
        eventRecord.msg = bean.msg
        eventRecord.isFirstLaunch = bean.isFirstLaunch
        eventRecord.simCountryCode = bean.simCountryCode
        eventRecord.country2 = bean.country2
        // The original event time is kept, so a row sent later in a batch still says when the
        // event happened.
        eventRecord.time = bean.time
        return eventRecord
    }

    /**
     * 将每个属性构造出来，进行上送
     */
    private fun toMultiRecord(bean: RecordBean): MultiRecord {
        // Builds the shared header of a batch request; UploadLoop adds the event rows under it
        // with setRecords.
        val multiRecord = MultiRecord()
        multiRecord.setVersionCode(bean.versionCode)
        multiRecord.versionName = bean.versionName
        multiRecord.channel = bean.channel
        multiRecord.setPackageName(bean.packageName)
        multiRecord.setMoId(bean.moId)
        multiRecord.osVersion = bean.osVersion
        multiRecord.setDeviceModel(bean.deviceModel)
        multiRecord.setBatteryLevel(bean.batteryLevel)
        multiRecord.networkState = bean.networkState
        multiRecord.setVolume(bean.volume)
        multiRecord.headphonesPlugged = bean.headphonesPlugged
        multiRecord.country = bean.country
        multiRecord.setAdId(bean.adId)
        multiRecord.setFirstInstallTime(bean.firstInstallTime)
        multiRecord.userSegment = bean.userSegment
        multiRecord.language = bean.language
        return multiRecord
    }

    /**
     * 刷新上送记录，新刷新的传入上送
     */
    private fun obtainRecord(): RecordBean {
        // Returns the shared bean itself, not a copy; callers that change it must copy first, as
        // recordEvent does.
        return refreshRecord()
    }

    /**
     * 上送数据
     */
    fun recordEvent(
        eventName: String?,
        chain: String? = "",
        key: String = "",
        adSource: String = "",
        rewardType: String? = "",
        rewardAmount: String = "",
        adType: String = "",
        adValueUsd: String = "",
        adValue: Double = 0.0,
        sessionId: String? = "",
        retryCount: Int = 3,
        time: Long = System.currentTimeMillis(),
        skipAdRevenueUpload: Boolean = false,
        adFormat: String = "",
        extra: String = "",
        revenue: Double = 0.0,
        adNetworkSegName: String? = null,
        isFromNotification: Boolean = false,
        msg: String? = null,
        isFirstLaunch: Boolean = false,
        simCountryCode: String = "",
        country2: String = ""
    ) {
        // A null or blank name drops the event with no log and no upload.
        var eventName = eventName
        if (!eventName.isNullOrBlank()) {
            // copy() separates this event from the shared profile, so the event fields set below
            // do not leak into the next event or into batch headers.
            val record = obtainRecord().copy()
            if (EzCommerceSdk.debug) {
                // In debug builds every event name gets the test_ prefix, so purchase becomes
                // test_purchase, and the prefixed name is what gets sent, cached and tracked.
                eventName = "test_$eventName"
            }
            record.setEventName(eventName)
            record.setChain(chain)
            record.setKey(key)
            record.setAdSource(adSource)
            record.setRewardType(rewardType)
            record.setRewardAmount(rewardAmount)
            record.setAdType(adType)
            record.setAdValueUsd(adValueUsd)
            record.setAdValue(adValue)
            record.setAdFormat(adFormat)
            record.setExtra(extra)
            record.setRevenue(revenue)
            record.setAdNetworkSegName(adNetworkSegName)
            record.setFromNotification(isFromNotification)
            record.setMsg(msg)
            record.setFirstLaunch(isFirstLaunch)
            record.setSimCountryCode(simCountryCode)
            record.setCountry2(country2)
            // A non-empty caller session wins; null or empty falls back to the process-wide
            // session.
            if (sessionId != null && sessionId.isNotEmpty()) {
                record.setSessionId(sessionId)
            } else {
                if (this.sessionId.isEmpty()) {
                    // Built once as the Android id followed by the current millis, then reused, so
                    // all events without an explicit session share one id until the process ends.
                    this.sessionId = AppInfo.getAndroidId(EzCommerceSdk.application) + System.currentTimeMillis()
                }
                record.setSessionId(this.sessionId)
            }
            // The time defaults to the moment of the call, not the moment of upload.
            record.setTime(time)
            // isLocalCache is false here, so this first attempt is the one that also reports to
            // AdRevenueTracker unless skipAdRevenueUpload is set.
            uploadRecord(
                record,
                false,
                retryCount,
                skipAdRevenueUpload
            )
        }
    }

    /**
     * 缓存记录
     */
    private fun saveRecord(eventRecord: EventRecord) {
        // Runs on the IO scope without waiting; the caller gets no result from the insert.
        scope.launch { EzCommerceDatabase.withDao { dao -> dao.insertRecord(eventRecord) } }
    }

    /**
     * 重试记录，进行递归上传
     */
    private fun retryRecord(
        recordBean: RecordBean,
        retryCount: Int,
        skipAdRevenueUpload: Boolean
    ) {
        // Passing true as isLocalCache keeps retries from reporting the same event to
        // AdRevenueTracker again.
        uploadRecord(recordBean, true, retryCount, skipAdRevenueUpload)
    }

    /**
     * 更新国家
     */
    fun updateCountry(country: String) {
        // Skips the log and write when the country is unchanged; otherwise the new value reaches
        // every later event and batch header.
        if (country == record.getCountry()) return
        AdLog.info("RecordMgr", "updateCountry: country = $country")
        record.setCountry(country)
    }

    /**
     * 上传记录
     */
    private fun uploadRecord(
        recordBean: RecordBean,
        isLocalCache: Boolean,
        retryCount: Int,
        skipAdRevenueUpload: Boolean
    ) {
        //将该属性转换为 JSON 对象，准备发送
        val json = recordBean.toJSONObject().toString()
        // While disabled, the event is queued instead of sent, and no revenue tracking happens
        // until it is replayed.
        if (!uploadEnabled) {
            // contains() relies on RecordBean equality, so an equal bean already waiting is not
            // queued twice. The bean waits with its skip flag until uploadDelayedRecords sends it.
            if (!pendingRecords.contains(recordBean to skipAdRevenueUpload)) {
                if (EzCommerceSdk.debug) AdLog.info("RecordMgr", "cache record: ${recordBean.toJsonString()}")
                pendingRecords.add(recordBean to skipAdRevenueUpload)
            }
            return
        }
        if (EzCommerceSdk.debug) AdLog.info(
            "RecordMgr",
            "upload record: hashCode = ${recordBean.hashCode()}, json = ${recordBean.toJsonString()}"
        )
        //发送到打点后台，失败时重试，重试用尽后写入本地缓存
        HttpUtils.postAsync(
            HttpUtils.collectUrl(),
            json,
            object : HttpUtils.ResultCallback<ApiResponse> {
                override fun onFailure(e: Exception) {
                    AdLog.error(
                        "RecordMgr",
                        "upload record failed: hashCode = ${recordBean.hashCode()}, eventName = ${recordBean.getEventName()}",
                        e
                    )
                    // With the default 3, failures leave 2 and then 1, each starting another
                    // attempt; the third failure leaves 0, so the event goes to the database,
                    // three attempts in all. A retryCount of 1 or less means one attempt and then
                    // caching.
                    val retry = retryCount - 1
                    if (retry > 0) retryRecord(
                        recordBean,
                        retry,
                        skipAdRevenueUpload
                    ) else saveRecord(toSingleRecord(recordBean))
                }

                override fun onSuccess(result: ApiResponse) {
                    AdLog.info(
                        "RecordMgr",
                        "upload record success: hashCode = ${recordBean.hashCode()}, eventName = ${recordBean.getEventName()}"
                    )
                    // Triggered after each accepted single upload, as UploadLoop does after each
                    // accepted batch.
                    BannerConfigManager.refresh()
                }
            })
        // Runs as soon as the request is started, not after it succeeds, so revenue tracking
        // happens even when the upload later fails.
        if (!isLocalCache && !skipAdRevenueUpload) AdRevenueTracker.track(
            recordBean.getEventName(),
            recordBean.getChain(),
            recordBean.getKey(),
            recordBean.getAdSource(),
            recordBean.getRewardType(),
            recordBean.getRewardAmount(),
            recordBean.getAdType(),
            recordBean.getAdValueUsd(),
            recordBean.getAdValue(),
            recordBean.getSessionId()
        )
    }

    /**
     * 设置是否能够进行上传
     */
    fun setUploadEnabled(enabled: Boolean) {
        // Only gates later calls; turning it back on does not send queued events, which wait for
        // uploadDelayedRecords.
        uploadEnabled = enabled
    }

    /**
     * 获取上传标志
     */
    fun getUploading(): AtomicBoolean {
        // Hands out the flag itself, so a caller that sets or clears it can block or release
        // uploadCache.
        return uploading
    }

    /**
     * 更新moId
     */
    fun updateMoId(moId: String) {
        AdLog.info("RecordMgr", "updateMoId: moId = $moId")
        // Unlike updateCountry, it logs and writes even when the value is unchanged.
        record.setMoId(moId)
    }

    /**
     * 开始进行上传记录
     */
    fun uploadCache(entrance: String) {
        AdLog.info("RecordMgr", "uploadCache start, from $entrance")
        // Each guard returns after a log; only a call that passes all of them claims the uploading
        // flag.
        if (!uploadEnabled) {
            AdLog.log("uploadCache error，当前不允许上传")
            return
        }
        if (!NetworkMonitor.isNetworkAvailable(EzCommerceSdk.getContext())) {
            AdLog.log("uploadCache error，网络不可用")
            return
        }
        val lastUploadCacheTime = CommercePrefs.getLastUploadMultiRecordTime()
        // abs counts a clock set backwards too: any stored time within 180000 ms (3 minutes) on
        // either side of now blocks the flush.
        if (abs(System.currentTimeMillis() - lastUploadCacheTime) < 180000) {
            AdLog.warn("RecordMgr", "uploadCache error，间隔时间太短（< 3 min），不能重复上传")
            return
        }
        // getAndSet claims the flag atomically, so a concurrent caller sees true and leaves.
        if (uploading.getAndSet(true)) {
            AdLog.log("uploadCache error，另一个上传任务正在进行中")
            return
        }
        scope.launch { UploadLoop.run() }
    }

    /**
     * 进行延时上传
     */
    fun uploadDelayedRecords() {
        // Quick exit without locking when nothing is queued.
        if (pendingRecords.isEmpty()) return
        AdLog.info("RecordMgr", "uploadDelayCache")
        // Copy and clear happen under the Vector's own lock, so an event added by another thread
        // lands either in this snapshot or in the list for the next call.
        val records = synchronized(pendingRecords) { pendingRecords.toList().also { pendingRecords.clear() } }
        // Replayed events start with three attempts and count as first sends, so they are reported
        // to AdRevenueTracker here unless their stored flag says to skip; if uploading is still
        // disabled they are simply queued again.
        for ((bean, skipAdRevenueUpload) in records) uploadRecord(
            bean,
            false,
            3,
            skipAdRevenueUpload
        )
    }

    /**
     * 刷新record中的部分属性并返回
     */
    @Synchronized
    fun refreshRecord(): RecordBean {
        // Changes the shared bean in place and returns it; @Synchronized on the object keeps two
        // refreshes from interleaving.
        val bean = record
        bean.paidUser = CommercePrefs.getPaidUser()
        bean.setLanguage(AppInfo.getLocale(EzCommerceSdk.getContext()))
        val now = System.currentTimeMillis()
        // 按东八区的自然日计算距首次安装的天数
        bean.installDays = if (now < 0) 1 else {
            // Adding 8 hours and taking the remainder of a day gives the millis since local
            // midnight, and subtracting that from now gives the midnight itself. Example: install
            // at 0 ms gives a first-day start of -28800000; now at 86400000 gives a today start of
            // 57600000, one day apart, so installDays is 2. Any time on the install day yields 1.
            val adjustedMillis = now + 28800000L
            val startOfDay = adjustedMillis % 86400000L
            val startOfToday = now - startOfDay
            val firstOpenMillis = CommercePrefs.getFirstInstallTime()
            val firstOpenAdjusted = firstOpenMillis + 28800000L
            val startOfFirstOpenDay = firstOpenAdjusted % 86400000L
            val startOfFirstOpenDayMillis = firstOpenMillis - startOfFirstOpenDay
            // abs keeps the count at 1 or more even if the stored install time lies in the future.
            val diffMillis = abs(startOfToday - startOfFirstOpenDayMillis)
            1 + (diffMillis / 86400000L).toInt()
        }
        return bean
    }

    // 分批读取缓存记录并上传，失败时按指数退避重试
    private object UploadLoop {
        /**
         * Each pass reads up to 20 rows, sends them with postSync and deletes them on success;
         * retryCount counts consecutive failures only, since a success resets it.
         */
        suspend fun run() {
            var retryCount = 0
            val maxRetry = 3
            val maxBatchSize = 20
            var totalUploaded = 0
            try {
                while (retryCount < maxRetry) {
                    val entities = try {
                        // A read error ends the run at once, without retry.
                        EzCommerceDatabase.withDao { dao -> dao.queryRecords(maxBatchSize) }
                    } catch (e: Exception) {
                        AdLog.error("RecordMgr", "uploadCache error，读取缓存记录失败", e)
                        break
                    }
                    // An empty table is the normal end: all cached rows have been sent.
                    if (entities.isEmpty()) break
                    val batchSize = entities.size
                    // The header is taken from the profile as it is now, not as it was when the
                    // events were cached.
                    val multiRecordBean = toMultiRecord(obtainRecord())
                    multiRecordBean.setRecords(entities)
                    val json = multiRecordBean.toJSONObject().toString()
                    if (EzCommerceSdk.debug) AdLog.info(
                        "RecordMgr",
                        "uploadCache batchSize = $batchSize, json：${multiRecordBean.toJsonString()}"
                    )
                    try {
                        val response = HttpUtils.postSync(HttpUtils.batchUrl(), json) as ApiResponse
                        AdLog.info(
                            "RecordMgr",
                            "uploadCache success ${response.message}, batchSize = $batchSize"
                        )
                        retryCount = 0
                        totalUploaded += batchSize
                        // Written after every accepted batch, not once per run, so a run stopped
                        // midway still leaves the time of its last success.
                        CommercePrefs.putLong(
                            "commerce_key_long_last_upload_multi_record_time",
                            System.currentTimeMillis()
                        )
                        // Rows are deleted only after the server accepts them. If the delete
                        // fails, removeCache logs the error and this upload ends; the same rows
                        // are read and sent again at a later upload.
                        if (!removeCache(entities)) break
                        BannerConfigManager.refresh()
                    } catch (e: Exception) {
                        retryCount++
                        AdLog.error(
                            "RecordMgr",
                            "uploadCache failed batchSize = $batchSize, retryCount = $retryCount",
                            e
                        )
                        // The third consecutive failure gives up; the rows stay in the database
                        // for a later trigger.
                        if (retryCount >= maxRetry) {
                            AdLog.warn("RecordMgr", "uploadCache error，重试次数达到上限，放弃本次上传时机")
                            break
                        }
                        withContext(Dispatchers.Default) {
                            // Waits 2 to the power of retryCount seconds: 2000 ms after the first
                            // failure and 4000 ms after the second; the third never waits.
                            delay(2.0.pow(retryCount.toDouble()).toLong() * 1000)
                        }
                    }
                }
                AdLog.info("RecordMgr", "uploadCache end，本次上传成功 $totalUploaded 条记录")
            } finally {
                // Cleared on every exit path, exceptions included, so a failed run does not leave
                // uploadCache locked out.
                uploading.set(false)
            }
        }
    }
}
