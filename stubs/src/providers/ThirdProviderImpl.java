// Stand-in for the R8-renamed RxJava 2 scheduler that registry/ComponentRegistry builds as
// providers.ThirdProviderImpl: an app.scheduler.Scheduler whose workers each run on their own thread.
package providers;

import app.scheduler.Scheduler;

public final class ThirdProviderImpl extends Scheduler {
    @Override
    public Scheduler.Worker createWorker() {
        return new fj.d_2();
    }
}
