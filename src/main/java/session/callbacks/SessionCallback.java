/*
 * Listener for a session starting with a payment method, ending, or pausing.
 */
package session.callbacks;

import app.model2.PaymentMethod;

public interface SessionCallback {
    void onSessionStarted(PaymentMethod paymentMethod);

    void onSessionEnded();

    void onSessionPaused();
}
