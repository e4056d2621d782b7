/*
 * Holds a reply code, message and content, and parses one from JSON text; absent keys fall back to
 * 0 or an empty string.
 */
package model

import org.json.JSONObject

class ApiResponse {
    var code: Int = 0
    var message: String? = ""
    var content: String? = ""

    object ApiResponseParser {
        fun parse(jsonString:String ):ApiResponse? {
            try {
                val jsonObject = JSONObject(jsonString)
                val apiResponse = ApiResponse()
                apiResponse.code = jsonObject.optInt("code", 0)
                apiResponse.message = jsonObject.optString("message", "")
                apiResponse.content = jsonObject.optString("content", "")
                return apiResponse
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only after an exception, such as malformed JSON text, was caught and
            // printed.
            return null
        }
    }
}
