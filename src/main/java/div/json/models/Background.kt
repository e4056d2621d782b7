/*
 * Models a background as a sealed type with a single Solid variant, which wraps SolidBackground
 * and forwards serialization and hashing to it. fromJson picks the variant from the "type" field
 * and tries a template lookup for other names.
 */
package div.json.models

import com.yandex.div.data.Hashable
import com.yandex.div.json.JSONSerializable
import com.yandex.div.json.JsonParser
import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.json.ParsingException
import com.yandex.div.json.typeMismatch
import org.json.JSONObject

sealed class Background : JSONSerializable, Hashable {

    open class Solid(open val value: SolidBackground) : Background()

    open fun unwrap(): Any {
        return when (this) {
            is Solid -> value
        }
    }

    private var hashCache: Int? = null

    override fun hash(): Int {
        hashCache?.let { return it }
        // The hash is the variant class hash plus the wrapped value's hash; it is computed once
        // and then cached.
        var result = this::class.hashCode()
        result += when (this) {
            is Solid -> value.hash()
        }
        hashCache = result
        return result
    }

    override fun writeToJSON(): JSONObject {
        return when (this) {
            is Solid -> value.writeToJSON()
        }
    }

    companion object {
        @Throws(ParsingException::class)
        fun fromJson(
            env: ParsingEnvironment,
            json: JSONObject
        ): Background {
            val type = JsonParser.read(json, "type", logger = env.logger, env = env) as String
            if (type == "solid") {
                // The same json object is passed on, so the solid fields sit beside "type" rather
                // than nested under it.
                return Solid(SolidBackground.fromJson(env, json))
            }

            when (val template = env.templates.get(type, json)) {
                is BackgroundTemplate -> return template.resolve(env, json)
            }
            // Reached when the type is neither "solid" nor the name of a background template.
            throw typeMismatch(json, "type", type)
        }

        val creator: (ParsingEnvironment, JSONObject) -> Background = { env, json -> fromJson(env, json) }

    }
}
