/*
 * Suspends the caller while a retry coroutine built from the given Firebase user-id task runs on
 * the IO dispatcher, then returns Unit once it has finished.
 */
package app.consent;

import app.init.InitTasks.FirebaseUserIdTask;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class ConsentRetryKt {
    public static final Object awaitConsent(FirebaseUserIdTask task, Continuation<? super Unit> continuation) {
        // Retries the task up to 5 times, 1000 ms apart, off the main thread
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new ConsentRetryCoroutine(1000L, 5, task,
                new ConsentRetryBlock(null), new ConsentRetryOnError(null), new ConsentRetryPredicate(null), null), continuation);
        // If withContext suspended, its COROUTINE_SUSPENDED marker must be passed back unchanged
        // so the caller resumes later. Any other result means it finished at once, and that value
        // is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
