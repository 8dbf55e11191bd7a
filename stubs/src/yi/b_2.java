// Stand-in for the R8-renamed RxJava 2 Disposable (io.reactivex.disposables.Disposable, dispose()
// renamed b()) that app/scheduler/Scheduler and SingleObserver name as yi.b_2; only the member they call.
package yi;

public interface b_2 {
    /** Disposes the resource; the R8 name of dispose(). */
    void b();
}
