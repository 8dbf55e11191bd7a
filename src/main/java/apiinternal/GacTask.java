/*
 * Unit of deferred work tied to the connection stage it was created for.
 */
package apiinternal;

public abstract class GacTask {
    public final FragmentInstallmentReviewBinding owner;

    public GacTask(FragmentInstallmentReviewBinding stage) {
        owner = stage;
    }

    public abstract void execute();

}
