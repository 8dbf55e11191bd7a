/*
 * Two predicates: one over a token object, one over an exception.
 */
package app.auth;

import storage.AppActivity;

public interface TokenFilter {
    public boolean accepts(AppActivity token);
    public boolean isRetryable(Exception error);
}
