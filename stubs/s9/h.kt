// Stand-in for the server-driven-UI library's parsing-error factory.
package s9

import org.json.JSONObject

object h {
    fun b(json: JSONObject, key: String) = g(i.MISSING_VALUE, "Value for key '$key' is missing in $json")

    fun c(json: JSONObject, key: String, value: Any?) = g(i.INVALID_VALUE, "Value '$value' for key '$key' is not valid in $json")

    fun u(json: JSONObject, key: String, value: Any?) = g(i.TYPE_MISMATCH, "Value '$value' for key '$key' has wrong type in $json")
}
