/*
 * Once form validation passes, this checks the typed street number against the numeric range of
 * the checked suggestion. If it is in range, the address goes to the dialog's listener and the
 * dialog closes; otherwise a message shows the allowed range.
 */
package com.pelnelio.scm.module.switch_account.view

import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import app.util2.ScmAlertDialog
import app.util2.SessionUtils

class HouseNumberValidationListener(private val fragment: TwoStepAddressVerificationDialog) : FormValidator.ValidationCallback {
    override fun onSuccess(values: List<String>) {
        // Stays at DEFAULT_VALUE (0) when no suggestion is checked, so nothing is confirmed and no
        // message is shown.
        var isValid = TwoStepAddressVerificationDialog.DEFAULT_VALUE
        fragment.getSelectedAddress()?.let { address ->
            val minValue = SessionUtils.parseIntSafe(address.minValue)
            val maxValue = SessionUtils.parseIntSafe(address.maxValue)
            val currentValue = SessionUtils.parseIntSafe(fragment.streetNumberValidator!!.getFilteredText())

            // The range is inclusive: with min 100 and max 200, both 100 and 200 pass, while 201
            // shows the range message.
            if (currentValue in minValue..maxValue) {
                isValid = 1
            } else {
                fragment.activity?.let { activity ->
                    ScmAlertDialog.showDialog(
                        message = SessionUtils
                            .getStringRes(R.string.ML_ENTER_VALUE_IN_RANGE)
                            .replace("[min]", minValue.toString())
                            .replace("[max]", maxValue.toString()),
                        activity = activity
                    )
                }
            }
        }
        if (isValid == 1) {
            // The same filtered text that was range-checked is passed on as the street number.
            fragment.listener?.onAddressConfirmed(fragment.streetNumberValidator!!.getFilteredText(),fragment.getSelectedAddress())
            fragment.dismissDialog()
        }
    }

    override fun onError(errors: List<String>) {
    }
}
