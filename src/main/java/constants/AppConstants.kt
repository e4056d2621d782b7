/*
 * Constant SDK settings. Every value but BASE_URL is a compile-time constant; BASE_URL is read
 * once, when the object is first used.
 */
package constants

object AppConstants {
    /** The SDK server's base URL, from the setting "ez.commerce.baseUrl". */
    val BASE_URL: String = System.getProperty("ez.commerce.baseUrl", "")
    const val PKG_NAME = "com.ez.commerce"
    /**
     * JSON text of an empty array.
     */
    const val ADJUST_EVENT_CFG_JSON = "[]"
    const val ADJUST_APP_TOKEN = "ez_adjust_app_token"
    const val APPLOVIN_SDK_KEY = "ez_applovin_sdk_key"
    const val APPLOVIN_INTER_ID = "ez_inter_unit"
    const val APPLOVIN_REWARD_ID = "ez_reward_unit"
    const val APPLOVIN_BANNER_ID = "ez_banner_unit"
}
