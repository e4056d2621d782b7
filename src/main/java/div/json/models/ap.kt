package div.json.models

import org.json.JSONObject

/**
 * Background template: the template's own fields, overridden by those of the JSON it is resolved
 * against (except "type", which named the template), are parsed as a Background.
 */
open class ap(private val template: JSONObject) : s9.b<Background> {

    override fun a(env: s9.c, json: JSONObject): Background {
        val merged = JSONObject(template.toString())
        for (key in json.keys()) {
            if (key != "type") merged.put(key, json.get(key))
        }
        return Background.fromJson(env, merged)
    }
}
