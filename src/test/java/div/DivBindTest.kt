/*
 * Checks two parts of div.bind without the Android runner. DivVisitor's dispatch must send each
 * Div subtype to its own visit method, with visitDiv as the fallback. SubscriptionHolder must
 * filter added subscriptions, then close and clear them.
 */
package div

import com.yandex.div.core.Disposable
import com.yandex.div.json.expressions.ExpressionResolver
import div.bind.DivVisitor
import div.bind.SubscriptionHolder
import div.json.models.Div
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DivBindTest {
    private val resolver = object : ExpressionResolver {}

    /**
     * Names exposes the protected dispatch and answers "div" from the fallback, so any subtype it
     * does not override yields "div".
     */
    private open class Names : DivVisitor<String>() {
        fun run(d: Div, r: ExpressionResolver) = dispatch(d, r)
        override fun visitDiv(data: Div, resolver: ExpressionResolver) = "div"
    }

    /**
     * One default instance of each of the sixteen Div subtypes that the overrides below cover.
     */
    private val all = listOf(Div.Container(), Div.Custom(), Div.Gallery(), Div.GifImage(), Div.Grid(), Div.Image(),
        Div.Indicator(), Div.Input(), Div.Pager(), Div.Select(), Div.Separator(), Div.Slider(), Div.State(),
        Div.Tabs(), Div.Text(), Div.Video())

    @Test fun eachSubtypeReachesItsOwnVisitAndTheRestFallBack() {
        val own = object : Names() {
            override fun visitContainer(data: Div.Container, resolver: ExpressionResolver) = "Container"
            override fun visitCustom(data: Div.Custom, resolver: ExpressionResolver) = "Custom"
            override fun visitGallery(data: Div.Gallery, resolver: ExpressionResolver) = "Gallery"
            override fun visitGifImage(data: Div.GifImage, resolver: ExpressionResolver) = "GifImage"
            override fun visitGrid(data: Div.Grid, resolver: ExpressionResolver) = "Grid"
            override fun visitImage(data: Div.Image, resolver: ExpressionResolver) = "Image"
            override fun visitIndicator(data: Div.Indicator, resolver: ExpressionResolver) = "Indicator"
            override fun visitInput(data: Div.Input, resolver: ExpressionResolver) = "Input"
            override fun visitPager(data: Div.Pager, resolver: ExpressionResolver) = "Pager"
            override fun visitSelect(data: Div.Select, resolver: ExpressionResolver) = "Select"
            override fun visitSeparator(data: Div.Separator, resolver: ExpressionResolver) = "Separator"
            override fun visitSlider(data: Div.Slider, resolver: ExpressionResolver) = "Slider"
            override fun visitState(data: Div.State, resolver: ExpressionResolver) = "State"
            override fun visitTabs(data: Div.Tabs, resolver: ExpressionResolver) = "Tabs"
            override fun visitText(data: Div.Text, resolver: ExpressionResolver) = "Text"
            override fun visitVideo(data: Div.Video, resolver: ExpressionResolver) = "Video"
        }
        // Each override returns its subtype's simple name, so matching lists mean each instance
        // reached its own method. With no overrides, all sixteen fall back to "div".
        assertEquals(all.map { it::class.simpleName }, all.map { own.run(it, resolver) })
        assertTrue(all.all { Names().run(it, resolver) == "div" })
    }

    @Test fun subscriptionsSkipNullAndNoOpAndCloseOnceOnRelease() {
        var closed = 0
        val holder = object : SubscriptionHolder { override val subscriptions = mutableListOf<Disposable>() }
        // null and Disposable.NULL are both skipped, leaving only the real disposable in the list.
        holder.addSubscription(null)
        holder.addSubscription(Disposable.NULL)
        holder.addSubscription(object : Disposable { override fun close() { closed++ } })
        assertEquals(1, holder.subscriptions.size)
        // Calling release and then disposeSubscriptions closes the disposable only once in all and
        // leaves the list empty.
        holder.release()
        holder.disposeSubscriptions()
        assertEquals(1, closed)
        assertTrue(holder.subscriptions.isEmpty())
    }
}
