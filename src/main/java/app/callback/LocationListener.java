package app.callback;

import android.location.Location;

/**
 * Callback that is handed the new Location each time the location changes.
 */
public interface LocationListener {
    public void onLocationChanged(Location location);
}
