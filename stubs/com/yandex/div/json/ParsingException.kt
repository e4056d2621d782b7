// Stand-in for the server-driven-UI library's parsing exception, its reasons and the factory of parsing errors.
package com.yandex.div.json

import org.json.JSONObject

/**
 * This stub has only three reasons; the library's enum has more, such as MISSING_TEMPLATE.
 */
enum class ParsingExceptionReason { MISSING_VALUE, INVALID_VALUE, TYPE_MISMATCH }

class ParsingException(@JvmField val reason: ParsingExceptionReason, message: String) : RuntimeException(message)

fun missingValue(json: JSONObject, key: String) =
    ParsingException(ParsingExceptionReason.MISSING_VALUE, "Value for key '$key' is missing in $json")

fun invalidValue(json: JSONObject, key: String, value: Any?) =
    ParsingException(ParsingExceptionReason.INVALID_VALUE, "Value '$value' for key '$key' is not valid in $json")

fun typeMismatch(json: JSONObject, key: String, value: Any?) =
    ParsingException(ParsingExceptionReason.TYPE_MISMATCH, "Value '$value' for key '$key' has wrong type in $json")
