/*
 * Exercises the div JSON models, a DivVisitor, a SubscriptionHolder and a few utilities in one
 * Robolectric test, printing each result instead of asserting. The models are parsed against a
 * ParsingEnvironment whose template map holds "brand". The visitor, holder, Optional, system
 * property reader, thread helper and event metadata follow in turn, each independent of the
 * others.
 */
package div

import com.yandex.div.core.Disposable
import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.json.ParsingException
import com.yandex.div.json.expressions.ExpressionResolver
import div.bind.DivVisitor
import div.bind.SubscriptionHolder
import div.json.models.Background
import div.json.models.BackgroundTemplate
import div.json.models.Div
import div.json.models.IntegerValue
import event.EventMetadata
import ktor.sysprop.SystemPropertyReader
import optional.Optional
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.thread.startThread

@RunWith(RobolectricTestRunner::class)
class DivExample {
    @Test fun run() {
        // The environment's only template is keyed "brand", which is the type the second
        // Background parse uses.
        val env = ParsingEnvironment(mapOf("brand" to BackgroundTemplate(JSONObject("""{"type":"solid","color":"#3366FF"}"""))))
        // An anonymous resolver with no overrides, which compiles only because every
        // ExpressionResolver member has a default.
        val resolver = object : ExpressionResolver {}

        val solid = Background.fromJson(env, JSONObject("""{"type":"solid","color":"#80FF0000"}"""))
        println("solid background -> ${solid.writeToJSON()} hash=${solid.hash()}")
        println("template background -> ${Background.fromJson(env, JSONObject("""{"type":"brand"}""")).writeToJSON()}")
        val number = IntegerValue.fromJson(env, JSONObject("""{"type":"integer","value":7}"""))
        println("integer value ${number.value.evaluate(resolver)} -> ${number.writeToJSON()}")
        // "gradient" is not the template key, and only a ParsingException is caught and its reason
        // printed; any other exception fails the test.
        try { Background.fromJson(env, JSONObject("""{"type":"gradient"}""")) } catch (e: ParsingException) { println("unknown type -> ${e.reason}") }

        val visitor = object : DivVisitor<String>() {
            fun run(d: Div) = dispatch(d, resolver)
            override fun visitText(data: Div.Text, resolver: ExpressionResolver) = "text"
            override fun visitDiv(data: Div, resolver: ExpressionResolver) = "div(${data::class.simpleName})"
        }
        println("visits -> " + listOf(Div.Text(), Div.Image(), Div.Container()).map { visitor.run(it) })

        val holder = object : SubscriptionHolder { override val subscriptions = mutableListOf<Disposable>() }
        // Passes a null, Disposable.NULL and one real disposable; the sizes printed before and
        // after release show what addSubscription kept and release dropped.
        listOf(null, Disposable.NULL, object : Disposable { override fun close() = println("subscription closed") }).forEach { holder.addSubscription(it) }
        println("kept subscriptions: ${holder.subscriptions.size}")
        holder.release()
        println("after release: ${holder.subscriptions.size}")

        println("Optional.of(\"a\").get() = ${Optional.of("a").get()}, empty.getOrNull() = ${Optional.empty<String>().getOrNull()}")
        // The property is set under its full dotted name, while the read below passes only
        // "pool.size" with a default of 8.
        System.setProperty("io.ktor.utils.io.pool.size", "32")
        println("pool.size = ${SystemPropertyReader.getIntProperty("pool.size", 8)}, missing = ${SystemPropertyReader.getIntProperty("missing", 8)}")
        // join waits for the daemon thread, so its line prints before the metadata line.
        startThread(daemon = true, name = "div-worker") { println("running on ${Thread.currentThread().name}") }.join()
        println(EventMetadata("session-1", 1_700_000_000_000L))
    }
}
