/*
 * Fused location callback that completes a Boolean task from a status result, with TRUE as the
 * value, and takes no action on the finish signal.
 */
package app.location;

import com.google.android.gms.tasks.TaskCompletionSource;

import taskutil.TaskResults;

public final class TaskResultForwarder extends FusedLocationCallbackStub {

    public final TaskCompletionSource<Boolean> source;

    public TaskResultForwarder(Object finisher, TaskCompletionSource<Boolean> source) {
        super();
        this.source = source;
    }

    @Override
    public final void onResult(StatusResult result) {
        TaskResults.setResultOrException(result.status, Boolean.TRUE, this.source);
    }

    @Override
    public final void onFinish() {
    }
}
