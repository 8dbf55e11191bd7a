/*
 * Notifier built from a location availability value. The value is not kept, and deliver and
 * release take no action, so notifying a holder with it calls nothing.
 */
package app.location;

import apiinternal.CallbackHolder;

import com.google.android.gms.location.LocationAvailability;

import locationapi.LocationResultCallback;

public final class LocationAvailabilityNotifier implements CallbackHolder.Notifier<LocationResultCallback> {

    public LocationAvailabilityNotifier(LocationAvailability availability) {
    }

    @Override
    public final void deliver(LocationResultCallback callback) {
    }

    @Override
    public final void release() {
    }
}
