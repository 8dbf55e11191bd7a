package app.callback;

import android.location.Location;

/**
 * Callback that is handed the new Location each time the location changes.
 */
public interface LocationListener {
    public void onLocationChanged(Location location);

    /** onLocationChanged under the name the last-known-location lookup reports through (null when no provider had a fix). */
    default void onLocationResult(Location location) {
        onLocationChanged(location);
    }
}
