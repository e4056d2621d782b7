/*
 * Checks that startThread applies the daemon flag, context class loader, name and priority before
 * the thread runs. It also checks that start = false leaves the thread in NEW with the caller's
 * priority.
 */
package util.thread

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ThreadUtilTest {
    @Test fun settingsAppliedBeforeOptionalStart() {
        val loader = object : ClassLoader() {}
        var seen: ClassLoader? = null
        val t = startThread(daemon = true, loader = loader, name = "w", priority = 3) { seen = Thread.currentThread().contextClassLoader }
        // join comes before reading seen, which makes the thread's write visible here.
        t.join()
        assertSame(loader, seen)
        assertTrue(t.isDaemon); assertEquals("w", t.name); assertEquals(3, t.priority)
        val idle = startThread(start = false) {}
        assertEquals(Thread.State.NEW, idle.state)
        assertEquals(Thread.currentThread().priority, idle.priority)
    }
}
