/*
 * Finisher that, on finish, asks the registration's callback holder to deliver a
 * LocationRequestNotifier, which completes the registration's Void source with null.
 */
package app.location;

import locationapi.AbstractFinisher;

public final class CurrentLocationRequestTask extends AbstractFinisher {

    public final ListenerRegistration holder;

    public CurrentLocationRequestTask(ListenerRegistration holder) {
        this.holder = holder;
    }

    @Override
    public final void finish() {
        holder.listenerHolder.notifyListener(new LocationRequestNotifier(this));
    }
}
