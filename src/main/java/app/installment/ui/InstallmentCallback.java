package app.installment.ui;

import app.payment.InstallmentData;

/**
 * Removal reports only the item, while selection also passes an int.
 */
public interface InstallmentCallback {
    void onItemRemoved(InstallmentData installmentData);

    void onItemSelected(InstallmentData installmentData, int i);

    /** onItemSelected under the name the row click listener calls. */
    default void onInstallmentClicked(InstallmentData installmentData, int i) {
        onItemSelected(installmentData, i);
    }
}
