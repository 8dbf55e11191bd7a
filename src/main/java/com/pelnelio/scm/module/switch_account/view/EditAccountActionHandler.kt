/*
 * Routes taps on service-account detail rows by action id. Each branch runs inside the owning
 * ServiceAccountDetailFragment, so its strings, child fragment manager, listener and account data
 * are reached directly. Action 1 opens a required single-line text editor for the row, action 7
 * asks the module host to open the mailing-address editor, and action 8 shows an enroll or
 * unenroll confirmation chosen by the paperless flag. Other ids do nothing.
 */
package com.pelnelio.scm.module.switch_account.view

import android.os.Bundle

import com.pelnelio.sdgeemr.R

import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.isBlankText
import app.click.ClickDispatcher
import app.click.ClickForwarder
import switch_account.callbacks.DialogResultListener
import serviceaccount.AddressListResponse
import model.DetailItem
import review.FieldRowBinding

class EditAccountActionHandler(
    val fragment: ServiceAccountDetailFragment
) : ServiceAddressAdapter.OnItemClickListener {

    override fun onItemClick(item: DetailItem) {
        with(fragment) {
            when (item.actionId) {
                1 -> {
                    // The edit result comes back through a DialogResultListener bound to the
                    // fragment.
                    FieldRowBinding.Builder().apply {
                        setTitle(item.title)
                        // Blank values are swapped for an empty string, so the editor opens with
                        // an empty field.
                        setValue(if (item.value.isBlankText()) "" else item.value)
                        isMultiLine = false
                        setInputType(FieldRowBinding.InputType.TEXT)
                        setErrorMessage(getLocalizedString(R.string.ML_EMPTY_NICK_NAME_ERROR))
                        isRequired = true
                        setLengthLimits(0, 15, "", "")
                    }
                        .show(childFragmentManager, DialogResultListener(this@with))
                }

                7 -> {
                    // With no listener nothing opens. serviceAccount and serviceAddressList must
                    // be non-null here, or the !! throws.
                    listener?.let { moduleHost ->
                        val serviceAccountId = serviceAccount!!.accountJson
                        val addresses = serviceAddressList!!

                        // The address list is wrapped in an AddressListResponse and turned into
                        // JSON so it can travel in the bundle as a string. The receiving fragment
                        // must read these exact key strings.
                        moduleHost.openModule("EDIT_MAILING_ADDRESS", Bundle().apply {
                            putString(
                                "SERVIVE_ACCOUNT_DATA_KEY",
                                serviceAccountId
                            )
                            putString(
                                "SERVICE_ADDRESS_LIST_KEY",
                                SessionUtils.Helpers.toJson(AddressListResponse().apply { this.addresses = addresses })
                            )
                        })
                    }
                }

                8 -> {
                    // A paperless account gets the unenroll prompt and any other account gets the
                    // enroll prompt. serviceAccount must be non-null.
                    if (serviceAccount!!.isPaperless) {
                        // If the fragment has no activity, no dialog is shown.
                        activity?.run {
                            // Confirming sends click code 27 back to the fragment through a
                            // ClickForwarder.
                            ScmAlertDialog.showDialog(
                                message = getLocalizedString(R.string.ML_CANCEL_PAPER_LESS_BILLING_CONFIRMATION_MESSAGE),
                                activity = this,
                                title = getLocalizedString(R.string.ML_CANCEL_PAPER_LESS_BILLING_TITLE),
                                positiveText = getLocalizedString(R.string.ML_UNENROLL),
                                positiveListener = ClickForwarder(this@with, 27),
                                negativeText = getLocalizedString(R.string.ML_CANCEL)
                            )
                        }
                    } else {
                        activity?.run {
                            // Confirming sends click code 28 back to the fragment through a
                            // ClickDispatcher, which keeps enrolling apart from unenrolling.
                            ScmAlertDialog.showDialog(
                                message = getLocalizedString(R.string.ML_SIGN_UP_FOR_PAPER_LESS_CONFIRMATION_MESSAGE),
                                activity = this,
                                title = getLocalizedString(R.string.ML_SIGN_UP_FOR_PAPER_LESS_TITLE),
                                positiveText = getLocalizedString(R.string.ML_ENROLL),
                                positiveListener = ClickDispatcher(this@with, 28),
                                negativeText = getLocalizedString(R.string.ML_CANCEL)
                            )
                        }
                    }
                }


                else -> {}
            }

        }
    }

}
