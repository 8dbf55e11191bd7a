// Stand-in for the R8-renamed RxJava 2 plugin hook that registry/ComponentRegistry calls as
// loader.ProviderLoader.register: builds the scheduler from its factory and returns it.
package loader;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.scheduler.Scheduler;

public final class ProviderLoader {
    private ProviderLoader() {
    }

    public static Scheduler register(Callable<Scheduler> factory) {
        Objects.requireNonNull(factory, "Scheduler Callable can't be null");
        try {
            return Objects.requireNonNull(factory.call(), "Scheduler Callable result can't be null");
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
