// Stand-in for the server-driven-UI library's hashable model interface.
package com.yandex.div.data

interface Hashable {
    fun hash(): Int
}
