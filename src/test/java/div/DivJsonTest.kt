package div

import com.yandex.div.json.expressions.ExpressionResolver
import div.json.models.Background
import div.json.models.IntegerValue
import div.json.models.ap
import div.json.models.tl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DivJsonTest {
    private val env = s9.c(mapOf("brand" to ap(JSONObject("""{"type":"solid","color":"#FF112233"}"""))))
    private val resolver = object : ExpressionResolver {}

    private fun bg(s: String) = Background.fromJson(env, JSONObject(s))

    @Test fun solidBackgroundParsesWritesHashesAndUnwraps() {
        val b = bg("""{"type":"solid","color":"#80FF0000"}""")
        assertEquals(0x80FF0000.toInt(), (b.unwrap() as tl).value.a(resolver))
        assertEquals("""{"type":"solid","color":"#80FF0000"}""", b.v().toString())
        assertEquals(b.j(), bg(b.v().toString()).j())
        assertNotEquals(b.j(), bg("""{"type":"solid","color":"#81FF0000"}""").j())
        assertEquals("#FF00FF00", bg("""{"type":"solid","color":"#00FF00"}""").v().getString("color"))
    }

    @Test fun templateTypeResolvesWithItsFieldsOverriddenByTheJson() {
        assertEquals("""{"type":"solid","color":"#FF112233"}""", bg("""{"type":"brand"}""").v().toString())
        assertEquals("#FF445566", bg("""{"type":"brand","color":"#FF445566"}""").v().getString("color"))
    }

    @Test fun integerValueParsesWritesAndHashes() {
        val v = IntegerValue.fromJson(env, JSONObject("""{"type":"integer","value":42}"""))
        assertEquals(42L, v.value.a(resolver))
        assertEquals("""{"type":"integer","value":42}""", v.v().toString())
        assertEquals(v.j(), IntegerValue.fromJson(env, v.v()).j())
    }

    @Test fun parsingErrorsCarryTheirReason() {
        fun reason(block: () -> Unit) = assertThrows(s9.g::class.java, block).a
        assertEquals(s9.i.TYPE_MISMATCH, reason { bg("""{"type":"gradient"}""") })
        assertEquals(s9.i.MISSING_VALUE, reason { bg("""{"color":"#FF000000"}""") })
        assertEquals(s9.i.MISSING_VALUE, reason { bg("""{"type":"solid"}""") })
        assertEquals(s9.i.INVALID_VALUE, reason { bg("""{"type":"solid","color":"red"}""") })
        assertEquals(s9.i.MISSING_VALUE, reason { IntegerValue.fromJson(env, JSONObject("""{"type":"integer"}""")) })
        assertEquals(s9.i.INVALID_VALUE, reason { IntegerValue.fromJson(env, JSONObject("""{"value":"abc"}""")) })
    }
}
