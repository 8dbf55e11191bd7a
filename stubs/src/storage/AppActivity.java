// Stand-in for Firebase Installations' persisted installation entry (named storage.AppActivity by
// app/auth/TokenExpiryChecker and TokenFilter; Firebase Installations is not available): only the
// members those callers use.
package storage;

public abstract class AppActivity {

    /** The auth token, or null/empty when there is none. */
    public abstract String getToken();

    /** Seconds the token stays valid after it was issued. */
    public abstract long getExpiresIn();

    /** When the token was issued, in seconds. */
    public abstract long getIssuedAt();
}
