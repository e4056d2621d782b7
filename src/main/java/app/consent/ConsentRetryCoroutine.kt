package app.consent

import app.init.InitTasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The body of awaitConsent: tries up to [times] times, [delayMillis] apart; a try runs the task
 * once the predicate says consent is handled. A task that throws goes to onError and is tried again.
 */
class ConsentRetryCoroutine(
    private val delayMillis: Long,
    private val times: Int,
    private val task: InitTasks.FirebaseUserIdTask,
    private val block: ConsentRetryBlock,
    private val onError: ConsentRetryOnError,
    private val predicate: ConsentRetryPredicate,
    @Suppress("UNUSED_PARAMETER") marker: ConsentManager.Marker?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (attempt in 1..times) {
            if (predicate()) {
                try {
                    block(task)
                    return
                } catch (e: Exception) {
                    onError(e)
                }
            }
            if (attempt < times) delay(delayMillis)
        }
        AdLog.warn("Consent", "consent not handled after $times tries, task dropped")
    }
}

/** Runs the task. */
class ConsentRetryBlock(@Suppress("UNUSED_PARAMETER") marker: ConsentManager.Marker?) :
        (InitTasks.FirebaseUserIdTask) -> Unit {
    override fun invoke(task: InitTasks.FirebaseUserIdTask) = task.run()
}

/** Logs a task that failed. */
class ConsentRetryOnError(@Suppress("UNUSED_PARAMETER") marker: ConsentManager.Marker?) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = AdLog.error("Consent", "consent task failed", e)
}

/** Whether consent is handled. */
class ConsentRetryPredicate(@Suppress("UNUSED_PARAMETER") marker: ConsentManager.Marker?) : () -> Boolean {
    override fun invoke(): Boolean = ConsentManager.isConsentHandled
}
