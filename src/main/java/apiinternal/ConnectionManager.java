/*
 * Drives a client's connection through a series of stage objects held in state. Lifecycle events,
 * failures and queued requests are forwarded to whichever stage is current. The event callbacks
 * and setFailure take the shared lock before touching state. stateChanged is made from that same
 * lock and is signalled when setFailure replaces the stage, so awaitResult can block until
 * connecting ends. StateHandler runs stage tasks against this manager on the given looper, and
 * each ClientHandle passed in gets a back-reference to this manager.
 */
package apiinternal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import app.api.Api;
import app.common.AvailabilityChecker;
import app.common.ConnectionResult;
import app.internal.ClientSettings;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class ConnectionManager implements ConnectionStage, ClientConnection {

    public final Lock lock;
    public final AvailabilityChecker availability;
    public final Map clients;
    public final Map apiClientKeys;
    public final StateHandler handler;
    public final Api.ClientBuilder clientBuilder;
    public int sessionId;

    public final ClientSettings clientSettings;
    // 当前连接阶段
    @NotOnlyInitialized
    public volatile FragmentInstallmentReviewBinding state;
    /**
     * Last failure recorded by setFailure; awaitResult returns it when the stage ends up not
     * connected, and null there yields result code 13.
     */
    public ConnectionResult failureResult;
    /**
     * Signalled by setFailure after each stage swap to wake threads blocked in awaitResult.
     */
    public final Condition stateChanged;

    public final Map pendingOperations;
    public final Context context;
    public final GacDispatcher host;
    public final ListenerRegistry listenerRegistry;

    public ConnectionManager(
           Context presentation,
           GacDispatcher host,
           Lock mainLock,
           Looper looper,
           AvailabilityChecker availabilityChecker,
           Map clients,
           ClientSettings clientSettings,
           Map apiClientKeys,
           Api.ClientBuilder clientBuilder,
           ArrayList clientHandles,
           ListenerRegistry listenerRegistry) {
        pendingOperations = new HashMap<>();
        failureResult = null;
        context = presentation;
        lock = mainLock;
        availability = availabilityChecker;
        this.clients = clients;
        this.clientSettings = clientSettings;
        this.apiClientKeys = apiClientKeys;
        this.clientBuilder = clientBuilder;
        this.host = host;
        this.listenerRegistry = listenerRegistry;
        // 让 ClientHandle 持有我
        int count = clientHandles.size();
        // Every handle in clientHandles must be a ClientHandle, or the cast throws; each handle
        // ends up pointing back at this manager.
        for (int i = 0; i < count; i++) {
            ((ClientHandle) clientHandles.get(i)).manager = this;
        }
        handler = new StateHandler(this, looper);
        // Built from the same lock the callbacks take, so waiting on it releases that lock.
        stateChanged = lock.newCondition();
        // Every manager starts in a fresh ListFragment stage; setFailure returns to the same kind
        // of stage.
        state = new ListFragment(this);
    }

    @Override
    public final void onAttached() {
    }

    @Override
    public final void reconnect() {
        state.prepare();
    }

    @Override
    public final void onConnected(Bundle options) {
        // Each callback runs under the lock so the stage cannot be swapped by setFailure mid-call.
        lock.lock();
        try {
            state.onConnected(options);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int reason) {
        lock.lock();
        try {
            state.suspend(reason);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean isConnected() {
        // Connected means the current stage is a PdfErrorObserver; awaitResult uses the same test
        // for success.
        return state instanceof PdfErrorObserver;
    }

    @Override
    public final boolean hasPendingApi(SectionBinding binding) {
        return false;
    }

    @Override
    public final void clearPending() {
        // The stage decides whether pending operations may be dropped; otherwise the map is kept.
        if (state.canClear()) {
            pendingOperations.clear();
        }
    }

    @Override
    public final com.google.android.gms.common.api.internal.a_2 enqueue(com.google.android.gms.common.api.internal.a_2 request) {
        // h() is called on the request before the current stage takes it, and the stage's return
        // value is handed back to the caller.
        request.h();
        return state.enqueue(request);
    }

    @Override
    public final ConnectionResult awaitResult() {
        // Example: if prepare leaves the stage a LabelMoveRunnable, the loop waits until
        // setFailure swaps it. A resulting PdfErrorObserver gives SUCCESS, any other stage gives
        // failureResult, or code 13 when that is null.
        state.prepare();
        // 仍处于连接中阶段时一直等待状态变化
        while (state instanceof LabelMoveRunnable)
            try {
                stateChanged.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers still see it, then reports result code 15
                // instead of waiting further.
                Thread.currentThread().interrupt();
                return new ConnectionResult(15, null);
            }
        if (state instanceof PdfErrorObserver) {
            return ConnectionResult.SUCCESS;
        }
        ConnectionResult failure = this.failureResult;
        return failure != null ? failure : new ConnectionResult(13, null);
    }

    @Override
    public final void onApiFailure(ConnectionResult failureResult, Api api, boolean flag) {
        lock.lock();
        try {
            state.onApiFailure(failureResult, api, flag);
        } finally {
            lock.unlock();
        }
    }

    public final void setFailure(ConnectionResult failureResult) {
        lock.lock();
        try {
            // A null argument is allowed and later shows up in awaitResult as result code 13.
            this.failureResult = failureResult;
            state = new ListFragment(this);
            state.start();
            // Wakes every waiter at once; each rechecks the stage in its loop.
            stateChanged.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.append(prefix).append("mState=").println(state);
        // Prints one block per API, its name followed by its client's dump indented two spaces
        // further than prefix.
        for (Object key : apiClientKeys.keySet()) {
            String indent = String.valueOf(prefix);
            Api api = (Api) key;
            writer.append(prefix).append(api.name).println(":");
            Api.Client client = (Api.Client) clients.get(api.clientKey);
            // An API key with no client in clients stops the dump with a NullPointerException.
            Objects.requireNonNull(client, "null reference");
            client.dump(indent.concat("  "), fd, writer, args);
        }
    }

}
