package app.location;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends ProxyBase
        implements FusedLocationCallback {

    public FusedLocationCallbackProxy(IBinder proxy) {
        // This descriptor must match the one in FusedLocationCallbackStub, or the two sides won't
        // pair.
        super(proxy, "com.google.android.gms.location.internal.IFusedLocationProviderCallback", 0);
    }
}
