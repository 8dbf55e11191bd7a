/*
 * Platform fragment that owns a set of tagged lifecycle callbacks and passes its own lifecycle
 * events, activity results, state saving and dumps on to each of them. lifecycleState records the
 * last lifecycle step reached, and a callback added after creation is brought up to date by a task
 * posted to the main thread. Saved state is split per tag: onSaveInstanceState writes one
 * sub-bundle per callback and onCreate hands each callback its own.
 */
package apiinternal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import app.collections.ArrayMap;
import app.concurrent.MainThreadHandler;
import app.misc.MessageFormatter;

public final class LifecycleFragment extends Fragment implements AlertDialogFragment {

    /**
     * Weak keys and WeakReference values mean this map alone keeps neither an activity nor its
     * fragment alive.
     */
    public static final WeakHashMap<Activity, WeakReference<LifecycleFragment>> fragmentRegistry = new WeakHashMap<>();
    /**
     * Keyed by tag; addCallback refuses a second callback under a tag that is already present.
     */
    public final Map<String, LifecycleCallback> lifecycleCallbacks =
            Collections.synchronizedMap(new ArrayMap<String, LifecycleCallback>());
    // 0 未创建，1 已创建，2 已启动，3 已恢复，4 已停止，5 已销毁
    public int lifecycleState = 0;
    public Bundle savedBundle;

    @Override
    public final <T extends LifecycleCallback> T getCallbackByTag(String tag, Class<T> type) {
        // Returns null for an unknown tag and throws ClassCastException if the stored callback is
        // not of the requested type.
        return type.cast(lifecycleCallbacks.get(tag));
    }

    @Override
    public final void addCallback(String tag, LifecycleCallback callback) {
        // Duplicate tags are rejected, since the tag also names the callback's saved sub-bundle.
        if (lifecycleCallbacks.containsKey(tag))
            throw new IllegalArgumentException(MessageFormatter.concat("LifecycleCallback with tag ", tag,
                    " already added to this fragment."));

        lifecycleCallbacks.put(tag, callback);
        // Fragment 已创建时，在主线程补发已经过的生命周期回调
        if (lifecycleState > 0) {
            MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());
            handler.post(new CallbackRegistration(this, callback, tag));
        }
    }

    @Override
    public final Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleCallback callback : lifecycleCallbacks.values())
            callback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle method records the new state before notifying callbacks.
        lifecycleState = 1;
        // Kept on the fragment after onCreate returns; each callback below gets only the
        // sub-bundle under its own tag, or null when there is no saved state.
        savedBundle = savedInstanceState;
        for (Map.Entry<String, LifecycleCallback> entry : lifecycleCallbacks.entrySet()) {
            entry.getValue().onCreate(savedInstanceState != null ? savedInstanceState.getBundle(entry.getKey()) : null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lifecycleState = 5;
        for (LifecycleCallback callback : lifecycleCallbacks.values())
            callback.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleState = 3;
        for (LifecycleCallback callback : lifecycleCallbacks.values())
            callback.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //为 null 有可能的
        if (outState != null) {
            for (Map.Entry<String, LifecycleCallback> entry : lifecycleCallbacks.entrySet()) {
                // Each callback writes into a fresh bundle stored under its tag, the same key
                // onCreate reads back.
                Bundle outBundle = new Bundle();
                entry.getValue().onSaveInstanceState(outBundle);
                outState.putBundle(entry.getKey(), outBundle);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        lifecycleState = 2;
        for (LifecycleCallback callback : lifecycleCallbacks.values())
            callback.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        lifecycleState = 4;
        for (LifecycleCallback callback : lifecycleCallbacks.values())
            callback.onStop();
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        for (LifecycleCallback callback : lifecycleCallbacks.values())
            callback.dump(prefix, fd, writer, args);
    }

}
