// Stand-in for the server-driven-UI library's value converters.
package com.yandex.div.json

/** Number to Long; anything else gives null. */
val NUMBER_TO_INT: (Any) -> Long? = { (it as? Number)?.toLong() }

/** "#RRGGBB" or "#AARRGGBB" to a colour Int; anything else gives null. */
val STRING_TO_COLOR_INT: (Any) -> Int? = { raw ->
    val s = raw as? String
    val n = s?.takeIf { it.startsWith("#") }?.substring(1)?.toLongOrNull(16)
    when {
        n == null -> null
        s.length == 7 -> (0xFF000000 or n).toInt()
        s.length == 9 -> n.toInt()
        else -> null
    }
}

/** Colour Int back to "#AARRGGBB". */
val COLOR_INT_TO_STRING: (Int) -> Any = { String.format("#%08X", it) }
