// Stand-in for the server-driven-UI library's parsing exception and its reasons.
package s9

enum class i { MISSING_VALUE, INVALID_VALUE, TYPE_MISMATCH }

class g(@JvmField val a: i, message: String) : RuntimeException(message)
