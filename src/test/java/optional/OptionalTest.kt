/*
 * Checks Optional: an empty one is not present, gives null from getOrNull and throws
 * NoSuchElementException from get, while of("x") returns its value.
 */
package optional

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class OptionalTest {
    @Test fun emptyThrowsOnGetAndOfHoldsItsValue() {
        val empty = Optional.empty<String>()
        assertFalse(empty.isPresent())
        assertNull(empty.getOrNull())
        try { empty.get(); throw AssertionError("no throw") } catch (_: NoSuchElementException) {}
        assertEquals("x", Optional.of("x").get())
    }
}
