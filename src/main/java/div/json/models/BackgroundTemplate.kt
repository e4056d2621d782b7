package div.json.models

import com.yandex.div.json.JsonTemplate
import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

/**
 * Background template: the template's own fields, overridden by those of the JSON it is resolved
 * against (except "type", which named the template), are parsed as a Background.
 */
open class BackgroundTemplate(private val template: JSONObject) : JsonTemplate<Background> {

    override fun resolve(env: ParsingEnvironment, json: JSONObject): Background {
        val merged = JSONObject(template.toString())
        for (key in json.keys()) {
            if (key != "type") merged.put(key, json.get(key))
        }
        return Background.fromJson(env, merged)
    }
}
