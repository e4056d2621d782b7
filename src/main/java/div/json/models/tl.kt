package div.json.models

import com.yandex.div.json.expressions.Expression
import org.json.JSONObject

/** Solid background: one colour value, read from `{"type":"solid","color":"#AARRGGBB"}`. */
open class tl(@JvmField val value: Expression<Int>) : s9.a, b9.f {

    private var hashCache: Int? = null

    override fun j(): Int {
        hashCache?.let { return it }
        val result = this::class.hashCode() + value.hashCode()
        hashCache = result
        return result
    }

    override fun v(): JSONObject {
        val json = JSONObject()
        j9.j.h(json, "type", "solid")
        j9.j.i(json, "color", value, j9.r.f())
        return json
    }

    companion object c {
        fun a(env: s9.c, json: JSONObject): tl =
            tl(j9.h.v(json, "color", j9.r.e(), env.b(), env, j9.v.a))
    }
}
