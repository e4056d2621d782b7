// Stand-in for the server-driven-UI library's JSON template: resolves into a model against the JSON given.
package s9

import org.json.JSONObject

interface b<T> {
    fun a(env: c, json: JSONObject): T
}
