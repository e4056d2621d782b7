// Stand-in for the server-driven-UI library's releasable view interface.
package com.yandex.div.core.view2

interface Releasable {
    fun release()
}
