// Stand-in for the server-driven-UI library's template provider: finds a registered template by type.
package s9

import org.json.JSONObject

fun interface e {
    fun a(templateId: String, json: JSONObject): b<*>?
}
