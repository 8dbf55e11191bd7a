package app.click

import androidx.fragment.app.DialogFragment
import app.changepassword.ChangePasswordFragment
import app.startservice.TurnOnServiceFragment
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import request.MeterDataRequest
import switch_account.callbacks.MeterDataCallback

// Members the dispatchers of this package call under other names than their screens give them.

/** The password-changed listener, as ActivityClickListener 6 tells it. */
val ChangePasswordFragment.clickListener: ChangePasswordFragment.PasswordChangeListener?
    get() = passwordChangeListener

/** The new password saved by changePassword, passed on to the listener. */
val ChangePasswordFragment.item: String get() = newpassword

fun ChangePasswordFragment.PasswordChangeListener.onItemClicked(newPassword: String, fragment: DialogFragment) =
    onPasswordChanged(newPassword, fragment)

/** The "I agree" of the remote turn-on prompt: goes on to the review with that request code. */
fun TurnOnServiceFragment.showStep(requestCode: Int) = navigateToReview(requestCode)

/**
 * Requests the account's meter data again, as onViewCreated does; the rows are rebuilt when it
 * arrives. The progress dialog is shown only when showLoader is set.
 */
fun ServiceAccountDetailFragment.loadServiceAccounts(showLoader: Boolean) {
    val account = serviceAccount ?: return
    if (showLoader) {
        showProgress()
    }
    MeterDataRequest(MeterDataCallback(this)).fetchAccountMeters(
        "GET_METER_DATA_TAG",
        account.userId,
        account.accountNumber!!,
        account.utilityAccountNumber!!,
        account.bpNumber!!
    )
}
