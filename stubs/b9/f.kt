// Stand-in for the server-driven-UI library's hashable model interface.
package b9

interface f {
    fun j(): Int
}
