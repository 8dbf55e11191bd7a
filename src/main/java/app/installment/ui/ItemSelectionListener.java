package app.installment.ui;

import app.payment.ExtensionOption;

/**
 * Single-method callback that delivers one ExtensionOption.
 */
public interface ItemSelectionListener {
    void onResult(ExtensionOption extensionOption);

    /** onResult under the name the carousel click listener calls. */
    default void onItemSelected(ExtensionOption extensionOption) {
        onResult(extensionOption);
    }
}
