/*
 * Forwards a row click to InstallmentCallback with the bound installment and its position, and
 * does nothing when no callback was given.
 */
package app.installment.ui

import android.view.View
import app.payment.InstallmentData

class InstallmentClickListener(
    val listner: InstallmentCallback?,
    val installmentData: InstallmentData,
    val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val position = position
        val listner = listner

        if (listner != null) {
            listner.onInstallmentClicked(installmentData, position)
        }
    }
}
