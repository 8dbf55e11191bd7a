/*
 * Lets a Kotlin coroutine wait for a Google Play services Task. A finished task is answered at
 * once. Otherwise a cancellable continuation is resumed by TaskCompletionListener on the thread
 * that completes the task, through DirectExecutor, and cancelling the coroutine runs a handler
 * built from tokenSource.
 */
package app.tasks;

import kotlinx.coroutines.CancellableContinuationImpl;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class TaskAwaiter {
    public static final <T> Object await(Task<T> task, CancellationTokenSource tokenSource, Continuation<? super T> continuation) {
        try {
            Object value;
            // For a finished task a stored exception wins over cancellation, and cancellation
            // becomes a CancellationException, so getResult is reached only on success.
            if (task.isComplete()) {
                Exception exception = task.getException();
                if (exception != null) {
                    throw exception;
                }

                if (task.isCanceled()) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }

                value = task.getResult();
            } else {
                CancellableContinuationImpl<T> cont = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
                cont.initCancellability();


                task.addOnCompleteListener(DirectExecutor.INSTANCE, new TaskCompletionListener(cont));
                cont.invokeOnCancellation(new CancelTokenOnError(tokenSource));
                // Gives the value if the listener has already resumed the continuation; otherwise
                // it gives the COROUTINE_SUSPENDED marker, which tells the caller to suspend.
                Object result = cont.getResult();
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

                value = result;
            }

            return value;
        } catch (Throwable thrown) {
            // The unchecked cast lets any Throwable, including the task's checked exception, pass
            // through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
