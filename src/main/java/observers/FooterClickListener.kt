/*
 * Handles the card-payment tap of the current-bill footer by showing a two-button confirmation. OK
 * hands off to DialogClickListener with case 2, and Cancel gets no listener. All four strings are
 * fetched through the fragment's localization each time the tap happens.
 */
package observers

import app.billing.delegate.MoreWaysToPayDelegate
import app.util2.DialogClickListener
import app.util2.ScmAlertDialog
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.sdgeemr.R

/**
 * "Pay with credit/debit card or digital wallet" on the current bill: the same confirmation as the
 * BILLING_PAY_WITH_CREDIT_DEBIT_CARD option, whose OK opens the card payment site
 * (DialogClickListener case 2). Nothing is shown while the fragment is detached.
 */
class FooterClickListener(private val fragment: CurrentBillFragment) : MoreWaysToPayDelegate.PayListener {

    override fun onPayClick() {
        // activity is read once and reused both as the dialog's context and as the OK handler's
        // first argument.
        fragment.activity?.let {
            ScmAlertDialog.showDialog(
                fragment.getLocalizedString(R.string.ML_OPEN_BILL_MATRIX_URL_CONFIRMATION),
                it,
                fragment.getLocalizedString(R.string.ML_BILL_MATRIX_CONFIRMATION_DIALOG_TITLE),
                positiveText = fragment.getLocalizedString(R.string.ML_OK),
                positiveListener = DialogClickListener(it, fragment, 2),
                negativeText = fragment.getLocalizedString(R.string.ML_CANCEL)
            )
        }
    }
}
