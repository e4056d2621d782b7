/*
 * Checks JSON round trips of Background and IntegerValue. Parsing goes through a
 * ParsingEnvironment that holds one template, "brand". The tests also cover writing back with
 * writeToJSON, stable hashes, and the reason that ParsingException carries for each kind of bad
 * input.
 */
package div

import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.json.ParsingException
import com.yandex.div.json.ParsingExceptionReason
import com.yandex.div.json.expressions.ExpressionResolver
import div.json.models.Background
import div.json.models.BackgroundTemplate
import div.json.models.IntegerValue
import div.json.models.SolidBackground
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DivJsonTest {
    /**
     * The "brand" template is a solid background with colour #FF112233, so a JSON object of type
     * brand is read through it.
     */
    private val env = ParsingEnvironment(mapOf("brand" to BackgroundTemplate(JSONObject("""{"type":"solid","color":"#FF112233"}"""))))
    private val resolver = object : ExpressionResolver {}

    private fun bg(s: String) = Background.fromJson(env, JSONObject(s))

    @Test fun solidBackgroundParsesWritesHashesAndUnwraps() {
        val b = bg("""{"type":"solid","color":"#80FF0000"}""")
        // "#80FF0000" is read as ARGB and evaluates to 0x80FF0000 as an Int, then writes back as
        // the same string.
        assertEquals(0x80FF0000.toInt(), (b.unwrap() as SolidBackground).value.evaluate(resolver))
        assertEquals("""{"type":"solid","color":"#80FF0000"}""", b.writeToJSON().toString())
        // The hash survives a write and reparse, and it changes when one colour digit changes.
        assertEquals(b.hash(), bg(b.writeToJSON().toString()).hash())
        assertNotEquals(b.hash(), bg("""{"type":"solid","color":"#81FF0000"}""").hash())
        // A six-digit colour gets full alpha added, so "#00FF00" writes back as "#FF00FF00".
        assertEquals("#FF00FF00", bg("""{"type":"solid","color":"#00FF00"}""").writeToJSON().getString("color"))
    }

    @Test fun templateTypeResolvesWithItsFieldsOverriddenByTheJson() {
        // A bare brand type takes all its fields from the template and is written as solid; a
        // colour given in the JSON overrides the template's.
        assertEquals("""{"type":"solid","color":"#FF112233"}""", bg("""{"type":"brand"}""").writeToJSON().toString())
        assertEquals("#FF445566", bg("""{"type":"brand","color":"#FF445566"}""").writeToJSON().getString("color"))
    }

    @Test fun integerValueParsesWritesAndHashes() {
        val v = IntegerValue.fromJson(env, JSONObject("""{"type":"integer","value":42}"""))
        assertEquals(42L, v.value.evaluate(resolver))
        assertEquals("""{"type":"integer","value":42}""", v.writeToJSON().toString())
        assertEquals(v.hash(), IntegerValue.fromJson(env, v.writeToJSON()).hash())
    }

    @Test fun parsingErrorsCarryTheirReason() {
        fun reason(block: () -> Unit) = assertThrows(ParsingException::class.java, block).reason
        // An unknown type gives TYPE_MISMATCH and a missing type or field gives MISSING_VALUE. A
        // value that cannot be read, such as "red" as a colour or "abc" as an integer, gives
        // INVALID_VALUE.
        assertEquals(ParsingExceptionReason.TYPE_MISMATCH, reason { bg("""{"type":"gradient"}""") })
        assertEquals(ParsingExceptionReason.MISSING_VALUE, reason { bg("""{"color":"#FF000000"}""") })
        assertEquals(ParsingExceptionReason.MISSING_VALUE, reason { bg("""{"type":"solid"}""") })
        assertEquals(ParsingExceptionReason.INVALID_VALUE, reason { bg("""{"type":"solid","color":"red"}""") })
        assertEquals(ParsingExceptionReason.MISSING_VALUE, reason { IntegerValue.fromJson(env, JSONObject("""{"type":"integer"}""")) })
        assertEquals(ParsingExceptionReason.INVALID_VALUE, reason { IntegerValue.fromJson(env, JSONObject("""{"value":"abc"}""")) })
    }
}
