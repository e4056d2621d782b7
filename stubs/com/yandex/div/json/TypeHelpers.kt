// Stand-in for the server-driven-UI library's type helpers (value type checks) and their interface.
package com.yandex.div.json

fun interface TypeHelper<T> {
    fun isTypeValid(value: Any): Boolean
}

@JvmField val TYPE_HELPER_COLOR: TypeHelper<Int> = TypeHelper { it is Int }
@JvmField val TYPE_HELPER_INT: TypeHelper<Long> = TypeHelper { it is Long }
