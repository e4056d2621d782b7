/*
 * Tracks ad revenue during the first seven days after first open and triggers configured Adjust
 * events when thresholds are reached. reportAdRevenue filters by ad type and install age, then
 * launches checkAndRecordRevenue on IO. That method holds a mutex while it adds the revenue to a
 * stored running total and, on install day 0 or 1, updates per-type first-day show counts and
 * highest revenue. After unlocking, it passes these figures to processConfigList, which dispatches
 * each config by event type. checkKeyBehaviorOnColdStart separately checks event_g against days
 * since first open.
 */
package app.adjust

import app.commerce.CommercePrefs
import app.consent.AdLog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.util.Locale

/**
 * 详细说明：
 * Adjust 的广告收益统计单例对象
 * 负责统计广告收益数据、检测关键行为事件、触发事件上传
 */
object AdjustReporter {

    /**
     * MainScope uses a SupervisorJob, so a failing coroutine does not cancel later launches; every
     * launch here switches to Dispatchers.IO.
     */
    private val scope = MainScope()
    /**
     * Serialises the read-modify-write of the stored revenue total and first-day counters; without
     * it, two overlapping reports could read the same old total and lose one addition.
     */
    private val mutex = Mutex()

    /**
     * 计算首日收益统计
     *
     * 获取或更新最高单次收益和展示次数
     *
     * @param curAdType 当前广告类型（inter/reward）
     * @param curAdShowRev 当前单次广告收益（美元）
     * @return Pair<Float, Int> 最高单次收益和展示次数
     */
    private fun buildFirstDayStats(
        typeStr: String,
        curAdType: String,
        curAdShowRev: Double,
    ): Pair<Float, Int> {
        // 更新首日最高单次收益
        val highestRevenue = CommercePrefs
            .getFloat("key_float_highest_revenue_$curAdType")
        // Only a strictly larger revenue replaces the stored maximum; for example, a stored 0.02
        // and a current 0.015 keep 0.02 and write nothing.
        val finalHighestRevenue = if (curAdShowRev > highestRevenue) {
            val newRevenue = curAdShowRev.toFloat()
            CommercePrefs.putFloat(
                "key_float_highest_revenue_$curAdType",
                newRevenue,
            )
            newRevenue
        } else {
            highestRevenue
        }

        // 统计首日展示次数
        val curFirstDayAdShowCount =
            CommercePrefs.getInt("commerce_key_int_first_day_ad_show_count_$typeStr")
                .plus(1)
        // putInt takes the value first and the key second.
        CommercePrefs.putInt(
            curFirstDayAdShowCount,
            "commerce_key_int_first_day_ad_show_count_$typeStr",
        )

        AdLog.info(
            "AdjustMgr",
            "$typeStr 首日累计展示次数 $curFirstDayAdShowCount，" +
                "最高单次收益 $finalHighestRevenue",
        )

        // The returned count includes the current show: with 2 shows stored, 3 is persisted and
        // returned.
        return finalHighestRevenue to curFirstDayAdShowCount
    }

    /**
     * 原子化检测并记录收益，避免多线程竞态
     *
     * 累计总收益，统计首日数据，处理配置列表
     *
     * @param curAdType 当前广告类型（inter/reward）
     * @param curAdShowRev 当前单次广告收益（美元）
     * @param installDays 安装天数
     */
    private suspend fun checkAndRecordRevenue(
        typeStr: String,
        curAdType: String,
        curAdShowRev: Double,
        installDays: Int
    ) {
        AdLog.info(
            "AdjustMgr",
            "---------------------------------------------------",
        )
        // These are declared outside try so they can be assigned under the lock and read after it;
        // both branches of the install-day check must assign the first-day values.
        val totalRevenue: Float
        val firstDayAdShowCount: Int?
        val firstDayHighestRevenue: Float?

        mutex.lock()
        try {
            // The running total is a Float: a stored 0.5 plus a revenue of 0.25 gives 0.75, which
            // is written back before logging.
            val curTotalRevenue = CommercePrefs.getFloat("key_float_total_revenue_7days")
            totalRevenue = (curTotalRevenue + curAdShowRev.toFloat()).also {
                CommercePrefs.putFloat("key_float_total_revenue_7days", it)
            }

            AdLog.info(
                "AdjustMgr", "checkEvent installDays = $installDays, adType = $curAdType, " +
                        "curRevenue = ${formatFloat(curAdShowRev.toFloat())}, " +
                        "totalRevenue = ${formatFloat(totalRevenue)}",
            )

            // 首日收益统计
            if (installDays <= 1) {
                // First-day figures are built only when installDays is 0 or 1; on later days both
                // stay null, so processConfigList skips event_d, event_e and event_f.
                val stats = buildFirstDayStats(
                    typeStr,
                    curAdType,
                    curAdShowRev,
                )
                firstDayHighestRevenue = stats.first
                firstDayAdShowCount = stats.second
            } else {
                firstDayAdShowCount = null
                firstDayHighestRevenue = null
            }
        } finally {
            // Unlocking in finally keeps a preference failure from leaving the mutex held and
            // blocking every later report; config processing and uploads then run outside the
            // lock.
            mutex.unlock()
        }

        AdjustMgr.withEventCfgs { configList ->
            processConfigList(
                configList,
                typeStr,
                totalRevenue,
                firstDayAdShowCount,
                firstDayHighestRevenue,
                curAdType,
            )
        }
    }

    // 格式化浮点数为6位小数，null返回"null"
    private fun formatFloat(value: Float?): String {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale; for
        // example, 0.0123 becomes "0.012300".
        return value?.let { String.format(Locale.ENGLISH, "%.6f", it) } ?: "null"
    }

    /**
     * 冷启动时检查关键行为
     *
     * 查找event_g事件并检测是否满足上传条件
     */
    fun checkKeyBehaviorOnColdStart() {
        // This path does not take the mutex, because it only reads days since first open and
        // compares that value with the event_g config.
        scope.launch(Dispatchers.IO) {
            AdLog.info(
                "AdjustMgr",
                "----------------------checkKeyBehaviorWhenColdStart----------------------------",
            )

            // If several event_g configs exist, only the first one in the list is checked.
            val event = AdjustMgr.withEventCfgs { configList ->
                configList.find { it.eventType == EventTypes.EVENT_G }
            }

            if (event != null) {
                // Install days are the only compared value; because curValue2 is null, an event_g
                // config with a value2 treats the current second value as 0.
                checkAndUpload(
                    event,
                    CommercePrefs.getDaysSinceFirstOpen().toFloat(),
                    null,
                    null,
                    null,
                )
            } else {
                AdLog.warn("AdjustMgr", "无event_g事件配置")
            }
        }
    }

    /**
     * 检查并上传事件
     *
     * 验证value1/value2配置，检查阈值，上传或跳过
     *
     * @param event 事件配置（event_g/event_d/event_e/event_f/event_h）
     * @param curValue1 当前值（安装天数、首日广告次数、累计收益）
     * @param curValue2 第二个当前值（首日最高收益，需与value2对比）
     * @param revenue 上传事件时附带的收益
     * @param currency 上传事件时附带的货币
     */
    private fun checkAndUpload(
        event: AdjustEventCfg,
        curValue1: Float,
        curValue2: Float? = null,
        revenue: Double? = null,
        currency: String? = null,
    ) {
        // 检查配置有效性
        val value1Config = event.eventValue1.toFloatOrNull()
        // A value2 that does not parse is treated as absent, so only value1 is checked, whereas a
        // value1 that does not parse stops the check.
        val value2Config = event.eventValue2.toFloatOrNull()

        if (value1Config == null) {
            AdLog.warn("AdjustMgr", "${event.eventName}value1配置错误")
            return
        }

        // Events that AdjustMgr reports as already uploaded are skipped before any threshold is
        // evaluated.
        if (AdjustMgr.isEventUploaded(event.eventName)) {
            AdLog.warn("AdjustMgr", "${event.eventName}事件已上传")
            return
        }

        // Both thresholds are inclusive: with value1 3 and value2 0.05, a third show with a
        // highest revenue of 0.04 fails, and one of 0.05 passes.
        val shouldUpload = if (value2Config == null) {
            // value2为空，检查curValue1是否达到value1
            curValue1 >= value1Config
        } else {
            // value2不为空，同时判断curValue1和curValue2
            curValue1 >= value1Config && (curValue2 ?: 0f) >= value2Config
        }

        if (shouldUpload) {
            AdLog.debug("AdjustMgr", "${event.eventName}满足条件，开始上传事件")
            // revenue and currency are forwarded as given; among the callers here, only event_h
            // supplies them.
            AdjustMgr.trackEvent(
                eventName = event.eventName,
                eventToken = event.eventToken,
                revenue = revenue,
                currency = currency
            )
        } else if (value2Config == null) {
            AdLog.warn(
                "AdjustMgr",
                "${event.eventName}未达到条件，" +
                        "curValue1 = $curValue1, " +
                        "value1 = $value1Config",
            )
        } else {
            AdLog.warn(
                "AdjustMgr",
                "${event.eventName}未达到条件，" +
                        "curValue1 = $curValue1, " +
                        "value1 = $value1Config, " +
                        "curValue2 = ${formatFloat(curValue2)}, " +
                        "value2 = ${formatFloat(value2Config)}",
            )
        }
    }

    /**
     * 广告展示触发的收益统计
     *
     * 检查安装天数，启动协程异步执行收益记录
     *
     * @param adType 广告类型（inter/reward）
     * @param revenue 广告收益（美元）
     */
    fun reportAdRevenue(adType: String, revenue: Double) {
        // For the two accepted types the string is unchanged; any other type is logged and dropped
        // before install days are read.
        val adTypeStr = when (adType) {
            "reward" -> "reward"
            "inter" -> "inter"
            else -> {
                AdLog.warn("AdjustMgr", "当前SDK关键行为不支持的广告类型")
                return
            }
        }

        // 1. 安装超过7天不再统计
        val installDays = CommercePrefs.getDaysSinceFirstOpen()
        // Day 7 is still counted; from day 8 on nothing is recorded, so the stored total stops
        // growing.
        if (installDays > 7) {
            return
        }

        // 2. 启动协程执行异步逻辑
        scope.launch(Dispatchers.IO) {
            // installDays is captured before the launch, so the coroutine uses the value read when
            // the ad was reported.
            checkAndRecordRevenue(adTypeStr, adType, revenue, installDays)
        }
    }

    /**
     * 处理配置列表
     *
     * 遍历所有配置事件，检查并上传
     *
     * @param eventConfigs 事件配置列表
     * @param firstDayAdShowCount 首日展示次数
     * @param firstDayHighestRevenue 首日最高单次收益
     * @param totalRevenue 累计收益
     * @param curAdType 当前广告类型
     */
    private fun processConfigList(
        eventConfigs: List<AdjustEventCfg>,
        typeStr: String,
        totalRevenue: Float,
        firstDayAdShowCount: Int?,
        firstDayHighestRevenue: Float?,
        curAdType: String,
    ) {
        // 检查所有事件并判断是否需要上传
        AdLog.info("AdjustMgr", "$typeStr 当前配置列表总数 ${eventConfigs.size}")
        // Every config is checked against the same figures from this one ad show; types without a
        // branch below are ignored.
        for (event in eventConfigs) {
            when (event.eventType) {
                EventTypes.EVENT_D, EventTypes.EVENT_F -> {
                    // event_d and event_f react only to reward ads and event_e only to inter ads,
                    // each using the first-day show count of the current ad type.
                    if (firstDayAdShowCount != null && firstDayHighestRevenue != null
                        && curAdType == "reward"
                    ) {
                        checkAndUpload(
                            event,
                            firstDayAdShowCount.toFloat(),
                            curValue2 = firstDayHighestRevenue,
                        )
                    }
                }

                EventTypes.EVENT_E -> {
                    if (firstDayAdShowCount != null && firstDayHighestRevenue != null
                        && curAdType == "inter"
                    ) {
                        checkAndUpload(
                            event,
                            firstDayAdShowCount.toFloat(),
                            curValue2 = firstDayHighestRevenue
                        )
                    }
                }

                EventTypes.EVENT_H -> {
                    // event_h compares the running total with value1 and, when met, reports value1
                    // itself as USD revenue; for example, value1 "1.0" fires once the total
                    // reaches 1.0.
                    checkAndUpload(
                        event,
                        totalRevenue,
                        revenue = event.eventValue1.toDoubleOrNull(),
                        currency = "USD"
                    )
                }

                EventTypes.EVENT_I -> {
                    val value1 = event.eventValue1.toDoubleOrNull()
                    // value1 is the revenue step used as a divisor below, so a missing or
                    // non-positive step skips this event.
                    if (value1 == null) {
                        AdLog.warn("AdjustMgr", "${event.eventName}value1配置错误")
                        continue
                    }

                    if (value1 <= 0.0) {
                        AdLog.warn("AdjustMgr", "${event.eventName}value1配置错误")
                        continue
                    }

                    // The number of steps already reported is persisted per event name, and a
                    // negative stored value is read as 0.
                    val lastReportedCount =
                        CommercePrefs.getInt("key_int_kb_last_reported_count_${event.eventName}")
                            .coerceAtLeast(0)
                    val maxCount = 20
                    if (lastReportedCount >= maxCount) {
                        AdLog.info("AdjustMgr", "事件 ${event.eventName} 最大次数的已上报, 不再上报")
                        continue
                    }

                    // 计算当前应上报次数：累计总收益 / 配置间隔 (val1), 最多20次
                    val shouldReportCount = (totalRevenue / value1).toInt()
                        .coerceAtMost(maxCount)

                    AdLog.info(
                        "AdjustMgr",
                        "检查事件${event.eventName}，当前累计收益：${totalRevenue}，" +
                                "间隔：${value1}，当前应上报次数：${shouldReportCount}，" +
                                "已上报次数：${lastReportedCount}，" +
                                " 最大上报次数：${maxCount}",
                    )
                    // Each crossed step is reported once: a total of 2.5 with a step of 1.0 gives
                    // 2, so steps 1 and 2 are sent with revenue 1.0 each; a later total of 3.1
                    // sends only step 3, and step counts are capped at 20.
                    if (lastReportedCount < shouldReportCount && shouldReportCount > 0) {
                        for (i in (lastReportedCount + 1)..shouldReportCount) {
                            AdLog.info("AdjustMgr", "当前第 $i 次上报事件${event.eventName}")
                            AdjustMgr.trackEvent(
                                eventName = event.eventName,
                                eventToken = event.eventToken,
                                revenue = value1,
                                currency = "USD"
                            )
                            // The count is saved after each step, so steps already sent are not
                            // repeated if a later iteration fails.
                            CommercePrefs.putInt(
                                i,
                                "key_int_kb_last_reported_count_${event.eventName}",
                            )
                        }
                    }
                }
            }
        }
    }
}
