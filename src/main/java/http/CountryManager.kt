/*
 * Looks up the device's country over HTTP, stores it in preferences and in the record and HTTP
 * layers, and marks it as confirmed so later calls skip the request. Callers go through
 * tryGetCountryInfo, which refuses while a request is in flight and otherwise either finishes at
 * once or starts fetchCountryInfo. Shared flags steer that choice: requesting guards against
 * overlapping requests, retryPending and retryCount stop further attempts, and countryConfirmed
 * mirrors a persisted preference. A call that returns true invokes the callback, either right away
 * or from the request's result handlers.
 */
package http

import app.commerce.CommercePrefs
import app.consent.AdLog
import app.consent.AppInfo
import com.ez.commerce.EzCommerceSdk
import model.CountryInfo
import record.RecordManager
import java.util.concurrent.atomic.AtomicBoolean

object CountryManager {

    /**
     * Set just before the request goes out and cleared in both result handlers, so
     * tryGetCountryInfo returns false for any call made in between.
     */
    private var requesting = AtomicBoolean(false)

    private val retryPending = AtomicBoolean(false) // 是否有一个重试正在pending中
    private var retryCount = 0
    private val countryConfirmed = AtomicBoolean(false) // 是否确定了国家信息

    /**
     * Hands out the live flag object, so callers can read or change it directly.
     */
    fun getRequesting(): AtomicBoolean {
        return requesting
    }

    fun getRetryPending(): AtomicBoolean {
        return retryPending
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    interface CountryCallback {
        fun onFinished()
    }

    /**
     * 获取国家信息
     */
    private fun fetchCountryInfo(callback: CountryCallback) {
        // Reads the persisted preference, which also refreshes countryConfirmed; a confirmation
        // saved in an earlier run ends the call here even though the in-memory flag started false.
        if (isCountryConfirmed()) {
            // 已经确认了国家信息
            requesting.set(false);
            callback.onFinished()
            return
        }
        requesting.set(true)
        // The setting ez.commerce.countryUrl names another country service (e.g. a local stand-in).
        val url = System.getProperty("ez.commerce.countryUrl", "https://pro.ip-api.com/json?key=YOUR_API_KEY")
        HttpUtils.getAsync(url, String::class.java,
            object : HttpUtils.ResultCallback<String> {
                override fun onSuccess(result: String) {
                    requesting.set(false)

                    val countryInfo: CountryInfo? = try {
                        CountryInfo.CountryInfoParser.parse(result)
                    } catch (e: Exception) {
                        AdLog.error("CountryMgr", "getCountryInfo parse json error", e)
                        null
                    }
                    if (countryInfo == null) {
                        retryPending.set(true) // 有重试任务正在pending，等待
                        callback.onFinished() // 解析失败
                    } else {
                        retryPending.set(false)
                        // Only a status of "success" confirms; any other status finishes without
                        // confirming or changing retryCount, so the next call tries again.
                        if (countryInfo.status == "success") {
                            AdLog.info("CountryMgr", "getCountryInfo result: $result")
                            val country = countryInfo.countryCode?.lowercase()
                            // A missing or blank code stores nothing, yet the country is still
                            // marked confirmed below.
                            if (!country.isNullOrBlank()) {
                                CommercePrefs.setCountry(country)
                                CommercePrefs.setTimeZone(countryInfo.timeZone ?: "")
                                RecordManager.updateCountry(country)
                                HttpUtils.updateCountry(country)
                            }
                            markCountryConfirmed()
                            // 记录获取到国家信息的事件
                            RecordManager.recordEvent(
                                "get_country_result",
                                country,
                                simCountryCode = AppInfo.getSimCountryCode(EzCommerceSdk.getContext()),
                                country2 = AppInfo.getCountry2()
                            )
                            callback.onFinished()
                        } else {
                            // 接口返回错误
                            AdLog.warn("CountryMgr", "getCountryInfo result status error: $result")
                            callback.onFinished()
                        }
                    }
                }

                override fun onFailure(e: Exception) {
                    requesting.set(false)
                    // This handler is the only place that increments retryCount toward the limit
                    // of three checked in tryGetCountryInfo.
                    retryCount++
                    retryPending.set(false)
                    AdLog.error("CountryMgr", "getCountryInfo error", e)
                    callback.onFinished() // 请求失败
                }
            })
    }

    fun tryGetCountryInfo(isFirst: Boolean, callback: CountryCallback): Boolean {
        if (requesting.get()) {
            AdLog.warn("CountryMgr", "国家信息正在请求中...")
            // Returns false without calling the callback, so the caller must not wait on it.
            return false
        }
        if (isFirst) {
            retryCount = 0
        }
        AdLog.info("CountryMgr", "tryGetCountryInfo force = $isFirst")
        val confirmed = countryConfirmed.get()
        // Example: after three failed requests retryCount is 3, and a call with isFirst false
        // finishes at once; a call with isFirst true first resets it to 0 and may request again.
        if (confirmed || retryPending.get() || retryCount >= 3) {
            AdLog.info(
                "CountryMgr",
                "直接返回 countryConfirmed = $confirmed, retryCount = $retryCount"
            )
            callback.onFinished()
        } else {
            AdLog.info("CountryMgr", "国家信息还没确定，发起请求")
            fetchCountryInfo(callback)
        }
        return true
    }

    fun markCountryConfirmed() {
        // Persisted so that isCountryConfirmed sees it after a restart.
        CommercePrefs.putBoolean("commerce_key_bool_country_confirm", true)
        countryConfirmed.set(true)
    }

    fun isCountryConfirmed(): Boolean {
        val confirmed =
            CommercePrefs.getBoolean("commerce_key_bool_country_confirm", false)
        countryConfirmed.set(confirmed)
        return confirmed
    }
}
