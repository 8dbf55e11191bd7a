/*
 * Pairs a callback holder for location results with the Void task source that
 * CurrentLocationRequestTask completes, through LocationRequestNotifier, when the request
 * finishes.
 */
package app.location;

import apiinternal.CallbackHolder;

import com.google.android.gms.tasks.TaskCompletionSource;

import locationapi.LocationResultCallback;

public final class ListenerRegistration {

    public final TaskCompletionSource<Void> source;
    public final CallbackHolder<LocationResultCallback> listenerHolder;

    public ListenerRegistration(CallbackHolder<LocationResultCallback> listenerHolder, TaskCompletionSource<Void> source) {
        this.listenerHolder = listenerHolder;
        this.source = source;
    }
}
