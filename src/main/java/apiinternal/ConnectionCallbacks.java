/*
 * Bridges a sign-in client's connection events to a per-client helper. Sign-in responses are
 * reposted onto the given handler as a task, and a completed connection starts sign-in with this
 * object as the callback. Suspension and failure are forwarded to the client registered under the
 * helper's key. The constructor leaves connectionHelper and signInClient unset, so both must be
 * assigned before any callback arrives.
 */
package apiinternal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Set;

import app.api.Api;
import app.api.GoogleApiClient;
import app.common.ConnectionResult;
import app.internal.ClientSettings;
import app.signin.SignInBase;
import app.signin.SignInClient;
import app.signin.SignInClientFactory;
import app.signin.SignInResponse;

public final class ConnectionCallbacks extends SignInBase
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.ConnectionFailedListener {

    public static final Api.ClientBuilder signInClientFactory = SignInClientFactory.BUILDER;
    public final ClientSettings clientSettings;
    public final Context context;
    public final Handler handler;
    public ClientHelper connectionHelper;
    public SignInClient signInClient;
    public final Set scopes;
    public final Api.ClientBuilder clientBuilder;

    public ConnectionCallbacks(Context pres, Handler host, ClientSettings cfg) {
        clientBuilder = signInClientFactory;
        context = pres;
        handler = host;
        clientSettings = cfg;
        // Scopes are read from the settings once, here, so later changes to cfg.requiredScopes are
        // not seen through this field.
        scopes = cfg.requiredScopes;
    }

    @Override
    public final void signin(SignInResponse response) {
        // 切到 handler 所在线程处理登录结果
        SignInResponseTask task = new SignInResponseTask(this, response, 0);
        handler.post(task);
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        // Uses signInClient, which is null unless assigned after construction.
        signInClient.signIn(this);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // connectionHelper must be a ClientConnectionHelper, or the cast throws
        // ClassCastException.
        ClientConnectionHelper helper = (ClientConnectionHelper) connectionHelper;
        ApiClient client = (ApiClient) helper.clientRegistry.clients.get(helper.clientKey);
        // No client registered under the key means the suspension is dropped silently.
        if (client != null) {
            // A client already marked for disconnect is failed with result code 17 instead of
            // being told about the suspension.
            if (client.pendingDisconnect) {
                client.fail(new ConnectionResult(17));
            } else {
                client.onConnectionSuspended(cause);
            }
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ((ClientConnectionHelper) connectionHelper).onConnectionFailed(connectionResult);
    }

}
