// Stand-in for the server-driven-UI library's JSON field reader/writer, expression fields included.
package com.yandex.div.json

import com.yandex.div.json.expressions.Expression
import org.json.JSONObject

object JsonParser {
    /** Reads a required field; a missing one is a parsing error. */
    fun read(json: JSONObject, key: String, logger: ParsingErrorLogger, env: ParsingEnvironment): Any =
        json.opt(key)?.takeIf { it != JSONObject.NULL } ?: throw missingValue(json, key)

    /** Reads a required field as a constant expression: converts the raw value, then checks its type. */
    fun <T : Any> readExpression(json: JSONObject, key: String, converter: (Any) -> T?, logger: ParsingErrorLogger, env: ParsingEnvironment, typeHelper: TypeHelper<T>): Expression<T> {
        val raw = read(json, key, logger, env)
        val value = converter(raw) ?: throw invalidValue(json, key, raw)
        if (!typeHelper.isTypeValid(value)) throw typeMismatch(json, key, raw)
        return Expression.ConstantExpression(value)
    }

    /** Writes a plain value. */
    fun write(json: JSONObject, key: String, value: Any?) {
        if (value != null) json.put(key, value)
    }

    /** Writes an expression's raw value, turned back into its JSON form by the converter. */
    fun <T : Any> writeExpression(json: JSONObject, key: String, expression: Expression<T>?, converter: (T) -> Any = { it }) {
        if (expression != null) json.put(key, converter(expression.rawValue))
    }
}
