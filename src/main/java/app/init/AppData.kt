package app.init

/** What the app gives the SDK at its start. */
interface AppData {
    fun getBaseUrl(): String
    fun getPkgName(): String
    fun getAdjustEventCfgJson(): String
    fun getAdjustAppToken(): String
    fun getApplovinSdkKey(): String
    fun getApplovinAdId(adType: String): String
}
