// Stand-in for the server-driven-UI library's parsing environment, with its template lookup and logger.
package s9

import org.json.JSONObject

open class c(
    private val templates: Map<String, b<*>> = emptyMap(),
    private val logger: f = object : f {}
) {
    fun a(): e = e { templateId, _ -> templates[templateId] }

    fun b(): f = logger
}
