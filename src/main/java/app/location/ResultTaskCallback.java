/*
 * Status callback stub that holds a result object and the TResult task source it is paired with;
 * it adds no behaviour of its own over StatusCallback.Stub.
 */
package app.location;

import apiinternal.StatusCallback;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ResultTaskCallback<TResult> extends StatusCallback.Stub {

    public final Object result;
    public final TaskCompletionSource<TResult> source;

    public ResultTaskCallback(Object result, TaskCompletionSource<TResult> source) {
        this.result = result;
        this.source = source;
    }
}
