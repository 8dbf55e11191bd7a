/*
 * Callback built on TaskCallbackBase that holds only a Void task completion source.
 */
package app.location;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultCallback extends TaskCallbackBase {

    public final TaskCompletionSource<Void> source;

    public TaskResultCallback(TaskCompletionSource<Void> source) {
        super();
        this.source = source;
    }
}
