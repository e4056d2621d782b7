/*
 * Holds country lookup fields parsed from JSON, with equality and hashing based on all four
 * fields. Parsing catches no errors, so malformed text throws from the JSONObject constructor.
 */
package model

import org.json.JSONObject

class CountryInfo(
    var status: String?,
    var country: String?,
    var countryCode: String?,
    var timeZone: String?) {

    object CountryInfoParser {
        /**
         * Missing keys become empty strings through optString, so parsed fields are not null; the
         * JSON key timezone feeds timeZone.
         */
        fun parse(jsonString:String ):CountryInfo {
            // 创建JSONObject
            val jsonObject = JSONObject(jsonString)

            // 提取值
            val countryInfo = CountryInfo(
                status = jsonObject.optString("status"),
                country = jsonObject.optString("country"),
                countryCode = jsonObject.optString("countryCode"),
                timeZone = jsonObject.optString("timezone")
            )
            return countryInfo
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CountryInfo) return false

        if (status != other.status) return false
        if (country != other.country) return false
        if (countryCode != other.countryCode) return false
        if (timeZone != other.timeZone) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in order with factor 31, counting null as 0, so objects that are
        // equal under equals share a hash; for example, all fields null gives 0.
        var result = status?.hashCode() ?: 0
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CountryInfo(status=$status, country=$country, countryCode=$countryCode, timeZone=$timeZone)"
    }
}
