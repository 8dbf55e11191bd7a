/*
 * Runnable that carries one of two deferred jobs selected by kind, with holder, payload and
 * request reinterpreted for each job. Kind 0 brings a newly added lifecycle callback up to its
 * host fragment's current lifecycle state. Any other kind fetches an app instance id through the
 * analytics host, stores it when found, and always reports the outcome to a result sink.
 */
package apiinternal;

import android.os.RemoteException;

import app.consent.ConsentFlags;
import app.consent.ResultSink;
import imageloader.AnalyticsHost;
import imageloader.AppInstanceIdClient;
import imageloader.ClientRequest;
import imageloader.ProtoDefaults;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class DeferredAction implements Runnable {

    /**
     * 0 selects lifecycle replay; any other value selects the app instance id fetch.
     */
    public final int kind;
    public final Object holder;
    public final Object payload;
    public final Object request;

    public DeferredAction(Object holder, Object payload, Object request, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.payload = payload;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {// 按宿主当前状态补发生命周期回调
                // The callback gets each step the host has passed, in order. Example: state 4
                // replays onCreate, onStart, onResume and then onStop. The saved sub-bundle is
                // looked up by request, the callback's tag, and is null when nothing was saved.
                if (((SupportLifecycleFragment) holder).lifecycleState > 0) {
                    ((LifecycleCallback) payload).onCreate(((SupportLifecycleFragment) holder).savedBundle != null ? ((SupportLifecycleFragment) holder).savedBundle.getBundle((String) request) : null);
                }
                if (((SupportLifecycleFragment) holder).lifecycleState >= 2) {
                    ((LifecycleCallback) payload).onStart();
                }
                if (((SupportLifecycleFragment) holder).lifecycleState >= 3) {
                    ((LifecycleCallback) payload).onResume();
                }
                if (((SupportLifecycleFragment) holder).lifecycleState >= 4) {
                    ((LifecycleCallback) payload).onStop();
                }
                if (((SupportLifecycleFragment) holder).lifecycleState >= 5) {
                    ((LifecycleCallback) payload).onDestroy();
                }
                break;
            }
            // Here holder is the analytics host, payload the fetch request and request the sink
            // the result is reported to.
            default: {//加载 app instance id
                String iid = null;
                try {
                    // Consent is checked only when both the global flag and the config check are
                    // on. If consent is refused, any stored id is cleared in both places and no
                    // fetch is made.
                    if (ConsentFlags.enabled() && ((AnalyticsHost) holder).config().isEnabled(ProtoDefaults.CONSENT_CHECK) && !((AnalyticsHost) holder).settings().consent().isGranted()) {
                        ((AnalyticsHost) holder).logger().verbose.log("Analytics storage consent denied; will not get app instance id");
                        ((AnalyticsHost) holder).prefs().appInstanceId.set(null);
                        ((AnalyticsHost) holder).settings().appInstanceIdStore.store(null);
                    } else {
                        AppInstanceIdClient idClient = ((AnalyticsHost) holder).client;
                        if (idClient == null) {
                            ((AnalyticsHost) holder).logger().error.log("Failed to get app instance id");
                        } else {
                            // A RemoteException from the fetch is caught below and logged, and iid
                            // stays null.
                            iid = idClient.fetchId((ClientRequest) payload);
                            // A null id leaves the stored values unchanged, but the host is still
                            // reset below.
                            if (iid != null) {
                                ((AnalyticsHost) holder).prefs().appInstanceId.set(iid);
                                ((AnalyticsHost) holder).settings().appInstanceIdStore.store(iid);
                            }
                            ((AnalyticsHost) holder).resetAppInstanceId();
                        }
                    }
                } catch (RemoteException ex) {
                    ((AnalyticsHost) holder).logger().error.log("Failed to get app instance id", ex);
                } finally {
                    ((AnalyticsHost) holder).results().report((ResultSink) request, iid);
                }
            }
        }
    }

}
