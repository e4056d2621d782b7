/*
 * Reads an integer under the "io.ktor.utils.io." prefix, or returns the default when the property
 * is missing, blocked or not an integer.
 */
package ktor.sysprop

object SystemPropertyReader {
    @JvmStatic
    fun getIntProperty(name: String, defaultValue: Int): Int {
        val value = try {
            System.getProperty("io.ktor.utils.io.$name")
        } catch (_: SecurityException) {
            null
        }
        return value?.toIntOrNull() ?: defaultValue
    }
}
