package app.commerce

import app.consent.AppInfo
import com.ez.commerce.EzCommerceSdk
import com.tencent.mmkv.MMKV

/** The SDK's stored values, kept in the MMKV store that MmkvInitializer starts. */
object CommercePrefs {
    private const val KEY_MO_ID = "commerce_key_string_mo_id"
    private const val KEY_MO_ID_CREATED = "commerce_key_bool_mo_id_created"
    private const val KEY_GAID = "commerce_key_string_gaid"
    private const val KEY_COUNTRY = "commerce_key_string_country"
    private const val KEY_TIME_ZONE = "commerce_key_string_time_zone"
    private const val KEY_CHANNEL = "commerce_key_string_channel"
    private const val KEY_PAID_USER = "commerce_key_bool_paid_user"
    private const val KEY_USER_SEGMENT = "commerce_key_string_user_segment"
    private const val KEY_HEADPHONES_PLUGGED = "commerce_key_bool_headphones_plugged"
    private const val KEY_FIRST_OPEN_TIME = "commerce_key_long_first_open_time"
    private const val KEY_FIRST_INSTALL_VERSION_CODE = "commerce_key_int_first_install_version_code"
    private const val KEY_FIRST_LAUNCH = "commerce_key_bool_first_launch"
    private const val KEY_LAST_UPLOAD_MULTI_RECORD_TIME = "commerce_key_long_last_upload_multi_record_time"
    private const val KEY_REWARD_VIDEO_ECPM = "commerce_key_string_reward_video_ecpm"
    private const val KEY_REWARD_VIDEO_LOADED = "commerce_key_bool_reward_video_loaded"
    private const val DAY_MILLIS = 86_400_000L

    private val mmkv: MMKV
        get() = MMKV.mmkvWithID("commerce_sdk", MMKV.SINGLE_PROCESS_MODE, "ezcommerce")

    /**
     * The first-start bookkeeping, run by every SDK start: the first open time and the first-install
     * version code are written only once; the first-launch flag says whether this start is the first.
     */
    fun recordStart(versionCode: Int, now: Long = System.currentTimeMillis()) {
        val firstLaunch = !mmkv.containsKey(KEY_FIRST_OPEN_TIME)
        if (firstLaunch) {
            mmkv.encode(KEY_FIRST_OPEN_TIME, now)
            mmkv.encode(KEY_FIRST_INSTALL_VERSION_CODE, versionCode)
        }
        mmkv.encode(KEY_FIRST_LAUNCH, firstLaunch)
    }

    fun getMoId(): String = getString(KEY_MO_ID, "")
    fun setMoId(moId: String) = putString(KEY_MO_ID, moId)
    fun isMoIdCreated(): Boolean = getBoolean(KEY_MO_ID_CREATED, false)
    fun markMoIdCreated() = putBoolean(KEY_MO_ID_CREATED, true)

    fun getGaid(): String = getString(KEY_GAID, "")
    fun setGaid(gaid: String) = putString(KEY_GAID, gaid)

    fun getCountry(): String = getString(KEY_COUNTRY, "")
    fun setCountry(country: String) = putString(KEY_COUNTRY, country)
    fun setTimeZone(timeZone: String) = putString(KEY_TIME_ZONE, timeZone)

    // Nothing in the SDK writes these; they read a stored value or the default.
    fun getChannel(): String = getString(KEY_CHANNEL, "")
    fun getPaidUser(): Boolean = getBoolean(KEY_PAID_USER, false)
    fun getUserSegment(): String = getString(KEY_USER_SEGMENT, "")
    fun isHeadphonesPlugged(): Boolean = getBoolean(KEY_HEADPHONES_PLUGGED, false)

    /** The first install and the first open are one stored time. */
    fun getFirstInstallTime(): Long = getFirstOpenTime()
    fun getFirstOpenTime(): Long = mmkv.decodeLong(KEY_FIRST_OPEN_TIME, 0L)
    fun getFirstInstallVersionCode(): Int = mmkv.decodeInt(KEY_FIRST_INSTALL_VERSION_CODE, 0)
    fun getFirstLaunchFlag(): Boolean = getBoolean(KEY_FIRST_LAUNCH, false)

    /** Whether the app now runs a newer version than the one first installed. */
    fun isAppUpdated(): Boolean {
        val first = getFirstInstallVersionCode()
        return first != 0 && AppInfo.getVersionCode(EzCommerceSdk.getContext()) > first
    }

    /**
     * The day of use counted from the first open, which is day 1 (as the records' install days count
     * it, and as AdjustReporter's first-day and 7-day rules read it); 0 before any start.
     */
    fun getDaysSinceFirstOpen(): Int {
        val first = getFirstOpenTime()
        if (first <= 0L) return 0
        return 1 + ((System.currentTimeMillis() - first) / DAY_MILLIS).toInt().coerceAtLeast(0)
    }

    fun getLastUploadMultiRecordTime(): Long = mmkv.decodeLong(KEY_LAST_UPLOAD_MULTI_RECORD_TIME, 0L)

    fun getRewardVideoEcpm(): String = getString(KEY_REWARD_VIDEO_ECPM, "")
    fun setRewardVideoEcpm(ecpm: String) = putString(KEY_REWARD_VIDEO_ECPM, ecpm)
    val isFirstRewardVideoLoad: Boolean
        get() = !getBoolean(KEY_REWARD_VIDEO_LOADED, false)
    fun markRewardVideoLoaded() = putBoolean(KEY_REWARD_VIDEO_LOADED, true)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = mmkv.decodeBool(key, defaultValue)
    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }
    fun getString(key: String, defaultValue: String): String = mmkv.decodeString(key, defaultValue) ?: defaultValue
    fun putString(key: String, value: String) {
        mmkv.encode(key, value)
    }
    fun getFloat(key: String): Float = mmkv.decodeFloat(key, 0f)
    fun putFloat(key: String, value: Float) {
        mmkv.encode(key, value)
    }
    fun getInt(key: String): Int = mmkv.decodeInt(key, 0)
    fun putInt(value: Int, key: String) {
        mmkv.encode(key, value)
    }
    fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }
}
