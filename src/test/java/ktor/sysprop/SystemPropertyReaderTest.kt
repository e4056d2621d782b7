/*
 * Checks that SystemPropertyReader.getIntProperty reads names under the io.ktor.utils.io. prefix
 * as integers. It falls back to the given default when the value is not a number or is absent.
 */
package ktor.sysprop

import org.junit.Assert.assertEquals
import org.junit.Test

class SystemPropertyReaderTest {
    @Test fun readsPrefixedIntOrDefault() {
        System.setProperty("io.ktor.utils.io.pool.size", "64")
        System.setProperty("io.ktor.utils.io.bad", "x")
        try {
            assertEquals(64, SystemPropertyReader.getIntProperty("pool.size", 8))
            assertEquals(8, SystemPropertyReader.getIntProperty("bad", 8))
            assertEquals(8, SystemPropertyReader.getIntProperty("absent", 8))
        } finally {
            // Cleared in finally so the properties do not leak into other tests in the same JVM.
            System.clearProperty("io.ktor.utils.io.pool.size"); System.clearProperty("io.ktor.utils.io.bad")
        }
    }
}
