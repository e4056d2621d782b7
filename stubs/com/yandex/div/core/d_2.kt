// Stand-in for the server-driven-UI library's closable subscription, with its no-op instance i8.
package com.yandex.div.core

import java.io.Closeable

interface d_2 : Closeable {
    companion object {
        @JvmField val i8: d_2 = object : d_2 {
            override fun close() {}
        }
    }
}
