// Stand-in for the server-driven-UI library's JSON field reader/writer.
package j9

import com.yandex.div.json.expressions.Expression
import org.json.JSONObject

object j {
    /** Reads a required field; a missing one is a parsing error. */
    fun b(json: JSONObject, key: String, logger: s9.f, env: s9.c): Any =
        json.opt(key)?.takeIf { it != JSONObject.NULL } ?: throw s9.h.b(json, key)

    /** Writes a plain value. */
    fun h(json: JSONObject, key: String, value: Any?) {
        if (value != null) json.put(key, value)
    }

    /** Writes an expression's raw value, turned back into its JSON form by the converter. */
    fun <T : Any> i(json: JSONObject, key: String, expression: Expression<T>?, converter: (T) -> Any = { it }) {
        if (expression != null) json.put(key, converter(expression.b()))
    }
}
