/*
 * Supplies the app's fixed settings through AppData, each read from AppConstants: base URL,
 * package name, Adjust event JSON and token, and the AppLovin key and ad unit ids.
 */
package app.config

import app.init.AppData
import constants.AppConstants

class AppConfig :AppData{
    override fun getBaseUrl(): String = AppConstants.BASE_URL
    override fun getPkgName(): String = AppConstants.PKG_NAME
    override fun getAdjustEventCfgJson(): String = AppConstants.ADJUST_EVENT_CFG_JSON
    override fun getAdjustAppToken(): String = AppConstants.ADJUST_APP_TOKEN
    override fun getApplovinSdkKey(): String = AppConstants.APPLOVIN_SDK_KEY

    override fun getApplovinAdId(adType: String): String {
        // Any ad type other than the three listed gives an empty id.
        return when (adType) {
            "inter" -> AppConstants.APPLOVIN_INTER_ID
            "reward" -> AppConstants.APPLOVIN_REWARD_ID
            "banner" -> AppConstants.APPLOVIN_BANNER_ID
            else -> ""
        }
    }
}
