/*
 * Notifier that, when delivered, completes its owner's registration task with null instead of
 * calling the callback it is handed; trySetResult ignores any completion after the first.
 */
package app.location;

import apiinternal.CallbackHolder;

import locationapi.LocationResultCallback;

public final class LocationRequestNotifier implements CallbackHolder.Notifier<LocationResultCallback> {

    public LocationRequestNotifier(CurrentLocationRequestTask owner) {
        this.owner = owner;
    }

    public final CurrentLocationRequestTask owner;

    @Override
    public final void deliver(LocationResultCallback callback) {
        this.owner.holder.source.trySetResult(null);
    }

    @Override
    public final void release() {
    }
}
