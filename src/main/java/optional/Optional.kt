/*
 * Wraps a value that may be absent. The of function accepts only non-null values, and every
 * empty() call returns one shared instance cast to the requested type.
 */
package optional

class Optional<T> private constructor(private val value: T?) {

    companion object {
        fun <T> empty(): Optional<T> {
            return EMPTY as Optional<T>
        }

        private val EMPTY = Optional<Any>(value = null);

        fun <T : Any> of(value: T): Optional<T> {
            return Optional<T>(value)
        }
    }

    fun get():T {
        // Throws NoSuchElementException when no value is present.
        return this.value ?: throw NoSuchElementException("No value present")
    }

    fun isPresent():Boolean{
        return this.value != null
    }

    fun getOrNull():T? {
      return this.value
    }
}
