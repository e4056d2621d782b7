/*
 * Converts between the solid background JSON and one colour expression, and caches its hash after
 * the first call.
 */
package div.json.models

import com.yandex.div.data.Hashable
import com.yandex.div.json.COLOR_INT_TO_STRING
import com.yandex.div.json.JSONSerializable
import com.yandex.div.json.JsonParser
import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.json.STRING_TO_COLOR_INT
import com.yandex.div.json.TYPE_HELPER_COLOR
import com.yandex.div.json.expressions.Expression
import org.json.JSONObject

/** Solid background: one colour value, read from `{"type":"solid","color":"#AARRGGBB"}`. */
open class SolidBackground(@JvmField val value: Expression<Int>) : JSONSerializable, Hashable {

    /**
     * Null until hash first runs; never reset, since value cannot change.
     */
    private var hashCache: Int? = null

    override fun hash(): Int {
        hashCache?.let { return it }
        // Adds the class's hash, so a subclass with the same value hashes differently; Int
        // addition wraps on overflow.
        val result = this::class.hashCode() + value.hashCode()
        hashCache = result
        return result
    }

    override fun writeToJSON(): JSONObject {
        val json = JSONObject()
        JsonParser.write(json, "type", "solid")
        // COLOR_INT_TO_STRING turns the stored Int back into colour text, the reverse of
        // STRING_TO_COLOR_INT in fromJson.
        JsonParser.writeExpression(json, "color", value, COLOR_INT_TO_STRING)
        return json
    }

    companion object {
        fun fromJson(env: ParsingEnvironment, json: JSONObject): SolidBackground =
            SolidBackground(JsonParser.readExpression(json, "color", STRING_TO_COLOR_INT, env.logger, env, TYPE_HELPER_COLOR))
    }
}
