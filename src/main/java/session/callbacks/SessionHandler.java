/*
 * Listener for a session changing with a payment method, resetting, or closing.
 */
package session.callbacks;

import app.model2.PaymentMethod;

public interface SessionHandler {
    void onSessionChanged(PaymentMethod paymentMethod);

    void onSessionReset();

    void onSessionClosed();
}
