// Stand-in for the server-driven-UI library's value converters.
package j9

object r {
    /** Number to Long; anything else gives null. */
    fun d(): (Any) -> Long? = { (it as? Number)?.toLong() }

    /** "#RRGGBB" or "#AARRGGBB" to a colour Int; anything else gives null. */
    fun e(): (Any) -> Int? = { raw ->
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
    fun f(): (Int) -> Any = { String.format("#%08X", it) }
}
