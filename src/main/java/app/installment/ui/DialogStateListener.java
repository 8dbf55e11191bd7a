package app.installment.ui;

import android.app.Activity;

public final class DialogStateListener implements ExtensionSuccessDialog.ExtensionSuccessListener {
    public final ExtensionReviewFragment presenter;

    public DialogStateListener(ExtensionReviewFragment extensionReviewFragment) {
        this.presenter = extensionReviewFragment;
    }

    @Override // app.installment.ui.ExtensionSuccessDialog.ExtensionSuccessListener
    public void onActionSelected(int i, ExtensionSuccessDialog extensionSuccessDialog) {
        // The dialog is dismissed for every action. Only action 1 also finishes the screen with
        // RESULT_OK.
        extensionSuccessDialog.dismiss();
        if (i == 1) {
            this.presenter.finishWithResult(Activity.RESULT_OK, null);
        }
    }
}
