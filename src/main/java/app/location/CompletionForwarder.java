/*
 * Listener that copies only failure from a Boolean task to a Void task source; a successful task
 * leaves the source untouched.
 */
package app.location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class CompletionForwarder implements OnCompleteListener<Boolean> {

    public final TaskCompletionSource<Void> taskSource;

    public CompletionForwarder(TaskCompletionSource<Void> taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        TaskCompletionSource<Void> source = this.taskSource;
        // trySetException has no effect once the source is complete, so a late failure cannot
        // replace an earlier outcome.
        if (!task.isSuccessful()) {
            Exception e = task.getException();
            Objects.requireNonNull(e);
            source.trySetException(e);
        }
    }
}
