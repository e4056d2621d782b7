/*
 * Maps each kind of Div to its own visit method and returns that method's result of type T, so a
 * subclass can compute one value per element kind. dispatch picks the method by the runtime
 * subtype. Unless overridden, each type-specific method passes the element on to the single
 * abstract visitDiv. The resolver is handed along unchanged at each step, so the subclass reads
 * expression values through the one it was given.
 */
package div.bind

import com.yandex.div.json.expressions.ExpressionResolver
import div.json.models.Div

/**
 * T is whatever each visit returns; this class keeps no fields of its own, so one instance can
 * serve any number of dispatch calls.
 */
abstract class DivVisitor<T> {
    /**
     * The when is used as a value and has no else branch, so it compiles only while its branches
     * cover every subtype of Div; adding a subtype means adding a branch and a visit method here.
     */
    protected fun dispatch(div: Div, resolver: ExpressionResolver): T = when (div) {
        is Div.Container -> visitContainer(div, resolver)
        is Div.Custom -> visitCustom(div, resolver)
        is Div.Gallery -> visitGallery(div, resolver)
        is Div.GifImage -> visitGifImage(div, resolver)
        is Div.Grid -> visitGrid(div, resolver)
        is Div.Image -> visitImage(div, resolver)
        is Div.Indicator -> visitIndicator(div, resolver)
        is Div.Input -> visitInput(div, resolver)
        is Div.Pager -> visitPager(div, resolver)
        is Div.Select -> visitSelect(div, resolver)
        is Div.Separator -> visitSeparator(div, resolver)
        is Div.Slider -> visitSlider(div, resolver)
        is Div.State -> visitState(div, resolver)
        is Div.Tabs -> visitTabs(div, resolver)
        is Div.Text -> visitText(div, resolver)
        is Div.Video -> visitVideo(div, resolver)
    }

    // Fallback used by every type-specific visit that is not overridden
    protected abstract fun visitDiv(data: Div, resolver: ExpressionResolver): T

    /**
     * Overriding one of these changes handling for that kind only; for example a subclass that
     * overrides just visitText gets its own code for Div.Text and visitDiv for the other fifteen
     * kinds.
     */
    protected open fun visitContainer(data: Div.Container, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitCustom(data: Div.Custom, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitGallery(data: Div.Gallery, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitGifImage(data: Div.GifImage, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitGrid(data: Div.Grid, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitImage(data: Div.Image, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitIndicator(data: Div.Indicator, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitInput(data: Div.Input, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitPager(data: Div.Pager, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitSelect(data: Div.Select, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitSeparator(data: Div.Separator, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitSlider(data: Div.Slider, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitState(data: Div.State, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitTabs(data: Div.Tabs, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitText(data: Div.Text, resolver: ExpressionResolver): T = visitDiv(data, resolver)
    protected open fun visitVideo(data: Div.Video, resolver: ExpressionResolver): T = visitDiv(data, resolver)
}
