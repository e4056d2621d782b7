// Stand-in for the server-driven-UI library's Expression: only the constant form.
package com.yandex.div.json.expressions

abstract class Expression<T : Any> {
    /** Evaluates the expression. */
    abstract fun a(resolver: ExpressionResolver): T

    /** The raw value written back to JSON. */
    abstract fun b(): T

    data class c<T : Any>(private val value: T) : Expression<T>() {
        override fun a(resolver: ExpressionResolver): T = value
        override fun b(): T = value
    }
}
