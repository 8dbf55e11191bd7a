/*
 * Binder interface of the remote location manager: requesting a cancel token for a location
 * request, fetching the current location, flushing locations, requesting location updates and
 * querying location settings. Results come back through the callback objects passed in, except for
 * requestCancelToken, which returns a token. Two of the five methods are deprecated.
 */
package app.location;

import android.os.IInterface;
import android.os.RemoteException;

import apiinternal.StatusCallback;

import com.google.android.gms.location.LocationRequest;

import common.CancelToken;

import locationapi.LocationRequestParams;
import locationapi.SettingsQuery;

public interface GoogleLocationManagerService extends IInterface {

    @Deprecated
    CancelToken requestCancelToken(LocationRequestParams request
            ,LocationStatusCallback statusCallback) throws RemoteException;

    void getCurrentLocation(ServiceCallback callback,
                            StatusCallback listener) throws RemoteException;

    @Deprecated
    void flushLocations(FlushLocationsCallback callback) throws RemoteException;

    void requestLocationUpdates(ServiceCallback callback,
                                LocationRequest request,
                                StatusCallback listener) throws RemoteException;

    void requestLocationSettings(SettingsQuery request,
                                 LocationSettingsCallback callback, String tag) throws RemoteException;
}
