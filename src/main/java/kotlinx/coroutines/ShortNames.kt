package kotlinx.coroutines

// The short names under which the SDK's files use kotlinx.coroutines classes (GAPS 1).
typealias k0_2 = CoroutineDispatcher
typealias o0 = CoroutineScope
typealias l0_2 = CoroutineExceptionHandler
typealias b2_2 = Job

/** The background dispatcher. */
object e1_2 {
    fun a() = Dispatchers.IO
}
