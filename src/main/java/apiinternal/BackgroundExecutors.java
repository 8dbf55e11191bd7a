/*
 * Supplies one shared background executor: a pool of two named threads fed by an unbounded queue,
 * wrapped so callers cannot reconfigure it.
 */
package apiinternal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.thread.NamedThreadFactory;

public final class BackgroundExecutors {

    public static final ExecutorService executor;

    static {
        ThreadPoolExecutor ob = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("GAC_Executor"));

        // Lets even the two core threads exit after 60 idle seconds, so an unused pool holds no
        // threads.
        ob.allowCoreThreadTimeOut(true);

        executor = Executors.unconfigurableExecutorService(ob);
    }

}
