// Stand-in for the R8-renamed RxJava 2 NewThreadWorker that app/scheduler/Scheduler names as fj.d_2:
// a Scheduler.Worker backed by one single-thread executor (a), shut down once when disposed (b).
package fj;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.scheduler.Scheduler;

public class d_2 extends Scheduler.Worker {
    /** The executor that runs this worker's tasks. */
    public final ScheduledExecutorService a;
    /** Whether this worker has been disposed. */
    public volatile boolean b;

    public d_2() {
        a = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public yi.b_2 schedule(Runnable run, long delay, TimeUnit unit) {
        if (b) {
            return () -> { };
        }
        final Future<?> future = delay <= 0L ? a.submit(run) : a.schedule(run, delay, unit);
        return () -> future.cancel(false);
    }

    @Override
    public void b() {
        if (!b) {
            b = true;
            a.shutdownNow();
        }
    }
}
