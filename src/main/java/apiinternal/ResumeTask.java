/*
 * Stage task that resets the manager to a fresh stage with no recorded failure, then calls the
 * listener registry's dispatch with 1 and false.
 */
package apiinternal;

public final class ResumeTask extends GacTask {

    public final PdfErrorObserver owner2;

    public ResumeTask(PdfErrorObserver stage, FragmentInstallmentReviewBinding owner) {
        super(owner);
        owner2 = stage;
    }

    @Override
    public final void execute() {
        // With a null failure, a later awaitResult that does not find a connected stage reports
        // result code 13.
        owner2.manager.setFailure(null);
        owner2.manager.listenerRegistry.dispatch(1, false);
    }

}
