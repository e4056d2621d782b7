// Stand-in for the server-driven-UI library's type helpers (value type checks) and their interface.
package j9

fun interface t<T> {
    fun a(value: Any): Boolean
}

object v {
    @JvmField val a: t<Int> = t { it is Int }
    @JvmField val b: t<Long> = t { it is Long }
}
