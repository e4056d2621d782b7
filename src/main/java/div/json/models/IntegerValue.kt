/*
 * Holds a single integer expression and converts it to and from JSON carrying "type": "integer"
 * and a "value" field.
 */
package div.json.models

import com.yandex.div.data.Hashable
import com.yandex.div.json.JSONSerializable
import com.yandex.div.json.JsonParser
import com.yandex.div.json.NUMBER_TO_INT
import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.json.TYPE_HELPER_INT
import com.yandex.div.json.expressions.Expression
import org.json.JSONObject

open class IntegerValue(@JvmField val value: Expression<Long>) : JSONSerializable, Hashable {

    private var hashCache: Int? = null

    override fun hash(): Int {
        hashCache?.let { return it }
        // Computed on the first call from the class hash and the expression hash, then reused.
        val result = this::class.hashCode() + value.hashCode()
        hashCache = result
        return result
    }

    override fun writeToJSON(): JSONObject {
        val json = JSONObject()
        JsonParser.write(json, "type", "integer")
        JsonParser.writeExpression(json, "value", value)
        return json
    }

    companion object {
        fun fromJson(
            env: ParsingEnvironment,
            json: JSONObject
        ): IntegerValue {
            // Reads "value" as an integer expression, converting numbers with NUMBER_TO_INT and
            // checking the type with TYPE_HELPER_INT.
            val value = JsonParser.readExpression(json, "value", NUMBER_TO_INT, env.logger, env, TYPE_HELPER_INT)
            return IntegerValue(value)
        }

        private val creator: (ParsingEnvironment, JSONObject) -> IntegerValue = { env, json -> fromJson(env, json) }

    }
}
