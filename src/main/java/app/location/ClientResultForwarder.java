/*
 * Binder callback that completes a Void task from a status result and runs a Finisher when the
 * remote side signals finish. onResult hands the status, with a null value, to TaskResults for the
 * stored source.
 */
package app.location;

import com.google.android.gms.tasks.TaskCompletionSource;

import locationapi.Finisher;

import taskutil.TaskResults;

public final class ClientResultForwarder extends FusedLocationCallbackStub {

    public final TaskCompletionSource<Void> source;
    public final Finisher finisher;

    public ClientResultForwarder(TaskCompletionSource<Void> source, Finisher finisher) {
        super();
        this.source = source;
        this.finisher = finisher;
    }

    @Override
    public final void onResult(StatusResult result) {
        TaskResults.setResultOrException(result.status, null, this.source);
    }

    @Override
    public final void onFinish() {
        this.finisher.finish();
    }
}
