package app.consent

import app.init.InitTasks
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Kotlin entry to ConsentRetryKt.awaitConsent, the compiled (continuation-passing) form of this function. */
suspend fun awaitConsent(task: InitTasks.FirebaseUserIdTask) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation -> ConsentRetryKt.awaitConsent(task, continuation) }
}
