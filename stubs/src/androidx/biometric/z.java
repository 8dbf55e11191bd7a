// Stand-in for the R8-renamed clock singleton that app/auth/TokenExpiryChecker (a copy of Firebase
// Installations' token-expiry helper) names as androidx.biometric.z; Firebase Installations is not
// available. Only the members that caller uses: the shared instance slot and the no-arg constructor.
package androidx.biometric;

public class z {
    /** The shared instance, made on first use by its caller. */
    public static z l;

    public z() {
    }
}
