package app.location;

import android.os.IInterface;

/**
 * Binder callback with two events: a status result and a finish signal.
 */
public interface FusedLocationCallback extends IInterface {

    void onResult(StatusResult result);

    void onFinish();
}
