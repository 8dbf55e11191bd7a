/*
 * Adapts the dialog's listener so that a submitted field arrives at onResult.
 */
package review

import androidx.fragment.app.DialogFragment

/** The one-field edit dialog's result under the names the account-detail screen listens with. */
object ReviewDialog {

    interface ResultListener : SingleTextFieldDialogFragment.SingleTextFieldListener {
        /** actionButton 1 is the save button, the only one that reports a value. */
        fun onResult(itemType: String, result: String, iDialog: DialogFragment, actionButton: Int)

        /**
         * Every submission is reported as action 1, and the dialog's own dialogCode is not passed
         * on, so implementers only need to write onResult.
         */
        override fun onFieldSubmitted(itemType: String, value: String, dialog: DialogFragment, dialogCode: Int) =
            onResult(itemType, value, dialog, 1)
    }
}
