/*
 * Checks the JSON parsers of ApiResponse and CountryInfo and the JSON form of DeviceInfo. Non-JSON
 * input gives a null ApiResponse, while malformed JSON makes CountryInfoParser throw. Missing
 * fields fall back to defaults, and DeviceInfo writes under the protocol's snake_case keys.
 */
package model

import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelParseTest {
    @Test fun apiResponseIsNullForNonJsonAndDefaultsMissingFields() {
        assertNull(ApiResponse.ApiResponseParser.parse("<html>"))
        // The code arrives as the string "20000" yet parses to the int 20000, and the absent
        // message becomes "".
        val api = ApiResponse.ApiResponseParser.parse("""{"code":"20000"}""")!!
        assertEquals(20000, api.code)
        assertEquals("", api.message)
    }

    @Test fun countryInfoGivesEmptyForMissingKeysAndThrowsOnMalformedJson() {
        val info = CountryInfo.CountryInfoParser.parse("""{"status":"success","timezone":"Asia/Tokyo"}""")
        assertEquals(CountryInfo("success", "", "", "Asia/Tokyo"), info)
        try { CountryInfo.CountryInfoParser.parse("{"); throw AssertionError("no throw") } catch (_: JSONException) {}
    }

    @Test fun deviceInfoJsonUsesTheProtocolKeys() {
        val json = DeviceInfo(packageName = "p", appVersionName = "1.0", installDays = 3).toJSONObject()
        // os comes out as 1 though the constructor is not given it.
        assertEquals("p|1.0|3|1", "${json.getString("package_name")}|${json.getString("app_version_name")}|${json.getInt("install_days")}|${json.getInt("os")}")
        // 21 pins the full key count, so adding or dropping a field fails here.
        assertEquals(21, json.length())
    }
}
