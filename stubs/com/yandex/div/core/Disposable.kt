// Stand-in for the server-driven-UI library's closable subscription, with its no-op instance NULL.
package com.yandex.div.core

import java.io.Closeable

interface Disposable : Closeable {
    companion object {
        @JvmField val NULL: Disposable = object : Disposable {
            override fun close() {}
        }
    }
}
