package app.scheduler;

/**
 * Provides a mechanism for receiving 'push'-based notification of success or error signal.
 */
public interface SingleObserver<T> {

    /**
     * Receives the yi.b_2 handle for this subscription.
     */
    void onSubscribe(yi.b_2 d);

    /**
     * A single onSuccess event
     */
    void onSuccess(T t);

    /**
     * A single onError event
     */
    void onError(Throwable e);
}
