/*
 * Describes a device and an app install as one record that can be compared field by field and
 * turned into a flat JSON object with snake_case keys. toString returns that JSON text instead of
 * the data class form, so logging or string use of a DeviceInfo carries the JSON.
 */
package model

import org.json.JSONObject

/**
 * 设备信息类，包含设备的所有相关信息
 */
data class DeviceInfo(
    var packageName: String = "",           // 包名
    var appVersion: Int = -1,                  // 应用版本号
    var appVersionName: String = "",             // 应用版本名称
    var mobileId: String = "",                 // 移动ID
    var gaid: String = "",                     // Google广告ID
    var androidId: String = "",                // Android ID
    var os: Int = 1,                           // 操作系统类型
    var osVersion: String = "",                  // 操作系统版本
    var appRawVersion: Int = -1,                   // 应用原始版本
    var phoneModel: String = "",                 // 手机型号
    var screenInch: Double = -1.0,                   // 屏幕尺寸（英寸）
    var screenWH: String = "",                // 屏幕宽高
    var dpi: Int = -1,                         // 屏幕密度
    var upgradeUser: Boolean = false,          // 是否为升级用户
    var country: String = "",                  // 国家
    var lang: String = "",                     // 语言
    var installDays: Int =-1,                      // 安装天数
    var firstDate: Long = 0,               // 首次日期 时间戳
    var netType: String = "",               // 网络类型
    var macMd5: String = "",                   // MAC地址的MD5值
    var imeiMd5: String = "",                    // IMEI的MD5值
) {

    /**
     * Compares all 21 constructor properties and accepts null, returning false for it. screenInch
     * uses IEEE comparison, so a NaN screen size never matches, not even against itself.
     */
    fun matches(other: DeviceInfo?): Boolean {
        if (other == null) return false
        return packageName == other.packageName &&
                appVersion == other.appVersion &&
                appVersionName == other.appVersionName &&
                mobileId == other.mobileId &&
                gaid == other.gaid &&
                androidId == other.androidId &&
                os == other.os &&
                osVersion == other.osVersion &&
                appRawVersion == other.appRawVersion &&
                phoneModel == other.phoneModel &&
                screenInch == other.screenInch &&
                screenWH == other.screenWH &&
                dpi == other.dpi &&
                upgradeUser == other.upgradeUser &&
                country == other.country &&
                lang == other.lang &&
                installDays == other.installDays &&
                firstDate == other.firstDate &&
                netType == other.netType &&
                macMd5 == other.macMd5 &&
                imeiMd5 == other.imeiMd5
    }

    override fun toString(): String {
        return toJSONObject().toString()
    }


    /**
     * Builds a new JSONObject on every call, so callers may change the result without touching
     * this record.
     */
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        try {
            // These key strings are the output names; renaming a property leaves them as they are,
            // but editing a string changes the JSON format.
            jsonObject.put("package_name", packageName)
            jsonObject.put("app_version", appVersion)
            jsonObject.put("app_version_name", appVersionName)
            jsonObject.put("mobile_id", mobileId)
            jsonObject.put("gaid", gaid)
            jsonObject.put("android_id", androidId)
            jsonObject.put("os", os)
            jsonObject.put("os_version", osVersion)
            jsonObject.put("app_raw_version", appRawVersion)
            jsonObject.put("phone_model", phoneModel)
            // JSONObject rejects NaN or infinite doubles. If screenInch is one of these, put
            // throws, the catch below prints it, and the keys from screen_wh onward are left out.
            jsonObject.put("screen_inch", screenInch)
            jsonObject.put("screen_wh", screenWH)
            jsonObject.put("dpi", dpi)
            jsonObject.put("upgrade_user", upgradeUser)
            jsonObject.put("country", country)
            jsonObject.put("lang", lang)
            jsonObject.put("install_days", installDays)
            jsonObject.put("first_date", firstDate)
            jsonObject.put("net_type", netType)
            jsonObject.put("mac_md5", macMd5)
            jsonObject.put("imei_md5", imeiMd5)
        } catch (e: Exception) {
            // Errors are only printed; the object is returned with whatever keys were added before
            // the failure.
            e.printStackTrace()
        }
        return jsonObject
    }

}
