/*
 * Treats a stored token as expired when its text is empty or when issuedAt plus expiresIn falls
 * before one hour from now, all in wall-clock seconds. getInstance creates z.l if it is null,
 * wraps it in one shared checker on the first call and returns that same checker afterwards.
 */
package app.auth;

import android.text.TextUtils;

import androidx.biometric.z;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import storage.AppActivity;

public final class TokenExpiryChecker {
    // Tokens that expire within this many seconds from now count as expired.
    public static final long EXPIRY_WINDOW_SECONDS = TimeUnit.HOURS.toSeconds(1L);
    /**
     * Matches only a whole string of 39 characters: a leading A, then 38 letters, digits,
     * underscores or hyphens.
     */
    public static final Pattern TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public static TokenExpiryChecker getInstance() {
        if (z.l == null) {
            z.l = new z();
        }

        if (instance == null) {
            instance = new TokenExpiryChecker(z.l);
        }
        return instance;
    }

    public static TokenExpiryChecker instance = null;
    public final z authStore;


    public TokenExpiryChecker(z authStore) {
        this.authStore = authStore;
    }

    public long nowMillis() {
        Objects.requireNonNull(authStore);
        return System.currentTimeMillis();
    }

    public long nowSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(nowMillis());
    }


    public boolean isExpired(AppActivity token) {
        if (TextUtils.isEmpty(token.getToken())) {
            return true;
        }

        long expiry = token.getExpiresIn();
        // Example: issuedAt 1000 plus expiresIn 3600 gives 4600; at now 1500 the limit is 5100, so
        // the token counts as expired.
        return expiry + token.getIssuedAt() < nowSeconds() + EXPIRY_WINDOW_SECONDS;
    }


}
