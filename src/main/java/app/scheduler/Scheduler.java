package app.scheduler;

import fj.d_2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * A Scheduler is an object that specifies the thread on which a task will be executed
 */
public abstract class Scheduler {

    static {
        // Reads the drift tolerance in minutes, 15 when the property is unset; for example, 15
        // minutes is 900,000,000,000 ns.
        long minutes = Long.getLong("rx2.scheduler.drift-tolerance", 15L);
        TimeUnit.MINUTES.toNanos(minutes);
    }

    /**
     * Creates and returns a Worker, which represents a sequential execution of actions.
     */
    public abstract Worker createWorker();

    /**
     * Schedules the given runnable without delay.
     */
    public yi.b_2 scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Schedules the given runnable on a new worker after the given delay.
     */
    public yi.b_2 schedule(Runnable run, long delay, TimeUnit unit) {
        // Every call creates a fresh Worker that serves only this task; the returned
        // ScheduledRunnable is the handle for it.
        final Worker w = createWorker();

        Objects.requireNonNull(run, "run is null");
        ScheduledRunnable task = new ScheduledRunnable(run, w);

        w.schedule(task, delay, unit);

        return task;
    }

    /**
     * The Worker represents the execution of tasks on a particular Scheduler.
     */
    public static abstract class Worker implements yi.b_2 {

        /**
         * Schedules the specified {@code run} after the given delay.
         */
        public abstract yi.b_2 schedule(Runnable run, long delay, TimeUnit unit);

    }

    public static final class ScheduledRunnable implements yi.b_2, Runnable {

        /* the wrapped task */
        public final Runnable delegate;

        /* the worker that runs this task */
        public final Worker worker;

        public Thread runner;

        public ScheduledRunnable(Runnable runnable, Worker worker) {
            this.delegate = runnable;
            this.worker = worker;
        }

        @Override
        public void run() {
            // runner records the executing thread, so that b() can tell whether it was called from
            // inside the task itself.
            runner = Thread.currentThread();
            try {
                delegate.run();
            } finally {
                // b() sits in finally so that it runs even when the task throws; runner is cleared
                // only after that.
                b();
                runner = null;
            }
        }

        @Override
        public void b() {
            // disposed from its own thread: shut the executor worker down directly
            if (runner == Thread.currentThread() && worker instanceof d_2) {
                d_2 executorWorker = (d_2) worker;
                // Checking and then setting b means a repeated call from the same thread skips the
                // shutdown of a.
                if (!executorWorker.b) {
                    executorWorker.b = true;
                    executorWorker.a.shutdown();
                }
            } else {
                // A call from any other thread, or with a worker of any other type, goes to the
                // worker's own b().
                worker.b();
            }
        }
    }

}
