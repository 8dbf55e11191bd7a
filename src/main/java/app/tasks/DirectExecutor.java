/*
 * Runs each command synchronously on the calling thread before execute returns; INSTANCE is the
 * shared copy.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }

    static {
        DirectExecutor executor = new DirectExecutor();
        INSTANCE = executor;
    }
}
