package app.installment.ui;

import app.payment.ExtensionOption;

/**
 * Single-method callback that delivers one ExtensionOption.
 */
public interface ItemSelectionListener {
    void onResult(ExtensionOption extensionOption);
}
