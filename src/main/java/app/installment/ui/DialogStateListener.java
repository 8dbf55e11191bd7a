package app.installment.ui;

public final class DialogStateListener implements ExtensionSuccessDialog.ExtensionSuccessListener {
    public final ExtensionReviewFragment presenter;

    public DialogStateListener(ExtensionReviewFragment extensionReviewFragment) {
        this.presenter = extensionReviewFragment;
    }

    @Override // app.installment.ui.ExtensionSuccessDialog.ExtensionSuccessListener
    public void onActionSelected(int i, ExtensionSuccessDialog extensionSuccessDialog) {
        // The dialog is dismissed for every action. Only action 1 also finishes the screen with
        // result -1.
        extensionSuccessDialog.dismiss();
        if (i == 1) {
            this.presenter.finishWithResult(-1, null);
        }
    }
}
