package div.json.models

import com.yandex.div.json.expressions.Expression
import org.json.JSONObject

open class IntegerValue(@JvmField val value: Expression<Long>) : s9.a, b9.f {

    private var hashCache: Int? = null

    override fun j(): Int {
        hashCache?.let { return it }
        val result = this::class.hashCode() + value.hashCode()
        hashCache = result
        return result
    }

    override fun v(): JSONObject {
        val json = JSONObject()
        j9.j.h(json, "type", "integer")
        j9.j.i(json, "value", value)
        return json
    }

    companion object {
        fun fromJson(
            env: s9.c,
            json: JSONObject
        ): IntegerValue {
            val value = j9.h.v(json, "value", j9.r.d(), env.b(), env, j9.v.b)
            return IntegerValue(value)
        }

        private val creator: (s9.c, JSONObject) -> IntegerValue = { env, json -> fromJson(env, json) }

    }
}
