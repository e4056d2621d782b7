package div.json.models

/** One node of a server-driven layout; DivVisitor dispatches over these subtypes. */
sealed class Div {
    class Container : Div()
    class Custom : Div()
    class Gallery : Div()
    class GifImage : Div()
    class Grid : Div()
    class Image : Div()
    class Indicator : Div()
    class Input : Div()
    class Pager : Div()
    class Select : Div()
    class Separator : Div()
    class Slider : Div()
    class State : Div()
    class Tabs : Div()
    class Text : Div()
    class Video : Div()
}
