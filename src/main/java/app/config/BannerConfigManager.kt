package app.config

import app.commerce.CommercePrefs
import app.consent.AdLog
import http.HttpUtils
import model.ApiResponse
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Remote config strings by key, read from the SDK server and kept in CommercePrefs so that the last
 * values survive a restart.
 */
object BannerConfigManager {
    private const val TAG = "ConfigMgr"
    private const val NOT_CONFIGURED = "NOT_CONFIGURED"
    private const val KEY_PREFIX = "commerce_key_string_config_"

    private val listeners = CopyOnWriteArrayList<OnConfigUpdateListener>()

    interface OnConfigUpdateListener {
        fun onConfigUpdated()
    }

    fun addListener(listener: OnConfigUpdateListener) {
        listeners.addIfAbsent(listener)
    }

    fun getString(key: String): String = CommercePrefs.getString(KEY_PREFIX + key, NOT_CONFIGURED)

    /**
     * Asks the server for the config (an ApiResponse whose content is a JSON object of key to
     * string). Keys the answer does not name keep their stored value. Listeners are told once,
     * on OkHttp's thread, when any value changed.
     */
    fun refresh() {
        val url = "${HttpUtils.baseUrl()}/sp/api/ez/config?mobile=${HttpUtils.encryptedMobile()}"
        HttpUtils.getAsync(url, ApiResponse::class.java, object : HttpUtils.ResultCallback<ApiResponse> {
            override fun onSuccess(result: ApiResponse) {
                val values = JSONObject(result.content.orEmpty())
                var changed = false
                for (key in values.keys()) {
                    val value = values.getString(key)
                    if (value != getString(key)) {
                        CommercePrefs.putString(KEY_PREFIX + key, value)
                        changed = true
                    }
                }
                AdLog.info(TAG, "refresh done, changed = $changed")
                if (changed) listeners.forEach { it.onConfigUpdated() }
            }

            override fun onFailure(e: Exception) {
                AdLog.warn(TAG, "refresh failed: ${e.message}")
            }
        })
    }
}
