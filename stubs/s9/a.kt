// Stand-in for the server-driven-UI library's JSON-serializable model interface.
package s9

import org.json.JSONObject

interface a {
    fun v(): JSONObject
}
