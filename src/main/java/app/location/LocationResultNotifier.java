/*
 * Notifier that carries one LocationResult and passes it to the callback's onLocationResult when
 * the holder delivers it; release has nothing to free.
 */
package app.location;

import apiinternal.CallbackHolder;

import com.google.android.gms.location.LocationResult;

import locationapi.LocationResultCallback;

public final class LocationResultNotifier implements CallbackHolder.Notifier<LocationResultCallback> {

    public LocationResultNotifier(LocationResult result) {
        this.result = result;
    }

    public final LocationResult result;

    @Override
    public final void deliver(LocationResultCallback callback) {
        callback.onLocationResult(result);
    }

    @Override
    public final void release() {
    }
}
