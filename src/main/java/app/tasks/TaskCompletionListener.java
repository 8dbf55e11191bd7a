/*
 * Passes a finished Task's outcome to a waiting coroutine continuation. A failure resumes it with
 * that exception, a cancellation with no exception cancels it, and any other outcome resumes it
 * with the task's result.
 */
package app.tasks;

import kotlinx.coroutines.CancellableContinuation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class TaskCompletionListener<TResult> implements OnCompleteListener {
    public final CancellableContinuation<Object> continuation;

    @Override
    public final void onComplete(Task task) {
        Exception exception = task.getException();
        if (exception == null) {
            if (task.isCanceled()) {
                this.continuation.cancel(null);
            } else {
                Continuation target = this.continuation;
                Result.Companion companion = Result.Companion;
                // A plain value passed to resumeWith counts as a successful Kotlin Result, so the
                // result needs no wrapping.
                target.resumeWith(task.getResult());
            }
        } else {
            Continuation target = this.continuation;
            Result.Companion companion = Result.Companion;
            target.resumeWith(ResultKt.createFailure(exception));
        }
    }

    public TaskCompletionListener(CancellableContinuation<Object> continuation) {
        this.continuation = continuation;
    }
}
