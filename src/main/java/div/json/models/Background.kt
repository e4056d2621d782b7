package div.json.models

import org.json.JSONObject
import div.json.models.ap
import div.json.models.tl

sealed class Background : s9.a, b9.f {

    open class Solid(open val value: tl) : Background()

    open fun unwrap(): Any {
        return when (this) {
            is Solid -> value
        }
    }

    private var hashCache: Int? = null

    override fun j(): Int {
        hashCache?.let { return it }
        var result = this::class.hashCode()
        result += when (this) {
            is Solid -> value.j()
        }
        hashCache = result
        return result
    }

    override fun v(): JSONObject {
        return when (this) {
            is Solid -> value.v()
        }
    }

    companion object {
        @Throws(s9.g::class)
        fun fromJson(
            env: s9.c,
            json: JSONObject
        ): Background {
            val type = j9.j.b(json, "type", logger = env.b(), env = env) as String
            if (type == "solid") {
                return Solid(tl.c.a(env, json))
            }

            when (val parser = env.a().a(type, json)) {
                is ap -> return parser.a(env, json)
            }
            return throw s9.h.u(json, "type", type)
        }

        val creator: (s9.c, JSONObject) -> Background = { env, json -> fromJson(env, json) }

    }
}
