/*
 * Status callback whose only state is the Location task that LocationStatusStub completes from an
 * incoming status and location.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationStatusTask extends LocationStatusStub {

    public final TaskCompletionSource<Location> source;

    public LocationStatusTask(TaskCompletionSource<Location> source) {
        this.source = source;
    }
}
