/*
 * Binder interface for fused location callbacks: a status result, then a finish signal.
 */
package app.location;

import android.os.IInterface;
import android.os.RemoteException;

public interface FusedLocationCallback extends IInterface {

    void onResult(StatusResult result) throws RemoteException;

    void onFinish() throws RemoteException;
}
