// Stand-in for the server-driven-UI library's expression field reader.
package j9

import com.yandex.div.json.expressions.Expression
import org.json.JSONObject

object h {
    /** Reads a required field as a constant expression: converts the raw value, then checks its type. */
    fun <T : Any> v(json: JSONObject, key: String, converter: (Any) -> T?, logger: s9.f, env: s9.c, typeHelper: t<T>): Expression<T> {
        val raw = j.b(json, key, logger, env)
        val value = converter(raw) ?: throw s9.h.c(json, key, raw)
        if (!typeHelper.a(value)) throw s9.h.u(json, key, raw)
        return Expression.c(value)
    }
}
