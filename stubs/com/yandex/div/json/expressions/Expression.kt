// Stand-in for the server-driven-UI library's Expression: only the constant form.
package com.yandex.div.json.expressions

abstract class Expression<T : Any> {
    /** Evaluates the expression. */
    abstract fun evaluate(resolver: ExpressionResolver): T

    /** The raw value written back to JSON. */
    abstract val rawValue: T

    data class ConstantExpression<T : Any>(private val value: T) : Expression<T>() {
        override fun evaluate(resolver: ExpressionResolver): T = value
        override val rawValue: T get() = value
    }
}
