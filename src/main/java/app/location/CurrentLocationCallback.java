/*
 * Location callback that completes a Location task from a result and then calls the client with a
 * holder key for itself. The location set is the last element of the result's list, or null when
 * the list is empty. The client call passes false and a fresh completion source. A RemoteException
 * from that call is ignored, leaving the task result as already set.
 */
package app.location;

import android.location.Location;
import android.os.RemoteException;

import apiinternal.CallbackHolder;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import common.Preconditions;

import locationapi.LocationResultCallback;

public final class CurrentLocationCallback extends LocationResultCallback {

    public final LocationClient client;
    public final TaskCompletionSource<Location> source;

    public CurrentLocationCallback(LocationClient client, TaskCompletionSource<Location> source) {
        this.client = client;
        this.source = source;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        // trySetResult only takes effect the first time, so later results do not change the task.
        this.source.trySetResult(
                result.a.isEmpty()
                        ? null
                        : (Location) result.a.get(result.a.size() - 1));

        try {
            Preconditions.checkNotEmpty("GetCurrentLocation", "Listener type must not be empty");
            this.client.getCurrentLocation(
                    new CallbackHolder.Key<>(
                            this,
                            "GetCurrentLocation"
                    ),
                    false,
                    new TaskCompletionSource<>()
            );
        } catch (RemoteException ignore) {
        }
    }
}
