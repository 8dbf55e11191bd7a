/*
 * Turns each LiveData emission into UI work on one screen, choosing the branch by the kind given
 * at construction: values 0 to 13 each have a branch, and any other value goes to the last one.
 * Most branches receive an ErrorResponse, close the screen's loading indicator first, and then
 * show either a retry snackbar or an alert dialog. The other branches open a payment URL, refresh
 * a dashboard summary, show or hide a login banner, act on an outage report status, apply a
 * move-in eligibility result, or advance the splash flow. Two branches clear the shared static
 * LoadingDialog.loadingDialog, and the move-in branch writes the static BaseFragment2.sEnabled
 * flag. Target and value are cast on every call, so the target passed in must match the kind, and
 * each emission must have the type that branch expects.
 */
package app.observers

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.Observer
import app.api2.ErrorResponse
import app.billing2.NotificationResponse
import app.callbacks.HomeDashboardFragment
import app.changepassword.ChangePasswordFragment
import app.click.ActionClickListener
import app.click.BaseFragment2
import app.util2.DialogClickListener
import app.datepicker.SelectApplianceFragment
import app.dialogs.ServiceDialogs
import app.flags.MoveInResponse
import app.gallery.TaggedClickListener
import billing.GeneratePaymentusTokenResponse as ExternalLink
import app.model4.ReportOutageResponseData
import app.network2.ClickActionListener
import app.notification.preferences.NotificationPreferenceFragment
import app.draletro.AddressResultListener
import app.draletro.ReportOutageFragment
import app.settings.SettingsHolder
import app.startservice.TurnOnServiceFragment
import app.state.LoginBannerResponse
import app.util2.LoadingDialog
import app.bill.chart.RetryClickListener
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.scm.module.switch_account.view.TwoStepAddressVerificationFragment
import com.pelnelio.sdgeemr.R
import selvania.SelvaNiaFragment

// Consolidated LiveData observer; the target's type and handling depend on kind.
// Status codes 102 and 103 get a snackbar with a retry action, other errors a dialog.
class LiveDataObserver(
    private val target: Any,
    private val kind: Int
) : Observer<Any?> {
    /**
     * Unchecked casts run on every call, so a target or value of the wrong type throws
     * ClassCastException. A null value throws too, except in kinds 4 and 11, which cast to
     * nullable types, and kind 13, which never reads the value.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val f = target as AutoPayFragment
                val res = value as ErrorResponse
                // The loading indicator is dismissed before any snackbar or dialog appears, so it
                // does not stay over the error message.
                f.dismissDialog()
                when (res.statusCode) {
                    102, 103 -> {
                        // If the fragment is detached, activity is null and nothing is shown for
                        // this error.
                        f.activity?.let {
                            SnackbarHelper.show(
                                it,
                                res.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringRes(R.string.ML_RETRY),
                                ActionClickListener(res, 3)
                            )
                        }
                    }
                    else -> {
                        // In this branch, errors tagged GET_PAYMENT_PROFILES_TAG are dropped
                        // silently, while every other non-retry error goes to showMessage.
                        if (res.tag != "GET_PAYMENT_PROFILES_TAG") {
                            f.showMessage(res.message)
                        }
                    }
                }
            }
            1 -> {
                val f = target as BillingHistoryFragment
                val res = value as ErrorResponse
                f.dismissDialog()
                when (res.statusCode) {
                    102, 103 -> {
                        f.activity?.let {
                            SnackbarHelper.show(
                                it,
                                res.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringRes(R.string.ML_RETRY),
                                RetryClickListener(res, f, 1)
                            )
                        }
                    }
                    else -> {
                        // A matching tag first resets the related list to empty, and the alert
                        // dialog below is shown either way. For example, GET_PAYMENT_HISTORY_TAG
                        // clears the payment history and then shows the message, while an unknown
                        // or null tag only shows the message.
                        val tag = res.tag
                        if (tag != null) {
                            when (tag) {
                                "GET_BILLING_HISTORY_TAG" -> f.showBillHistory(ArrayList())
                                "GET_PAYMENT_HISTORY_TAG" -> f.showPaymentHistory(ArrayList())
                                "GET_PAYMENT_ACTIVITY_TAG" -> f.showPaymentActivity(ArrayList())
                            }
                        }
                        f.activity?.let {
                            ScmAlertDialog.showDialog(res.message, it)
                        }
                    }
                }
            }
            2 -> {
                val f = target as PayBillStepOneFragment
                // The value arrives under the ExternalLink alias, and only its url field is used.
                val externalLink = value as ExternalLink
                f.dismissDialog()
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the link arrives.
                SessionUtils.openExternalUrl(f.requireContext(), externalLink.url)
            }
            3 -> {
                val f = target as ChangePasswordFragment
                // The emission is a SettingsHolder, and its value field becomes the dialog text.
                val error = value as SettingsHolder
                // Rather than calling a fragment helper, this branch works on the shared static
                // loading dialog directly. It dismisses the dialog only if it is showing, then
                // clears the reference in every case.
                val dialog = LoadingDialog.loadingDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                LoadingDialog.loadingDialog = null
                // Two listeners are attached: one for the positive button and one for dismissal of
                // the dialog.
                f.activity?.let {
                    ScmAlertDialog.showDialog(
                        error.value,
                        it,
                        positiveListener = ClickActionListener(f, 5),
                        dismissListener = ActionClickListener(f, 6)
                    )
                }
            }
            4 -> {
                val f = target as HomeDashboardFragment
                // A null response is allowed and is passed on unchanged to summary and to
                // showToolbarMessages.
                val response = value as NotificationResponse?
                f.isViewReady = true
                f.summary = response
                f.showToolbarMessages(f.account, response, f.paymentInfo)
            }
            5 -> {
                val f = target as SelvaNiaFragment
                val res = value as ErrorResponse
                f.dismissDialog()
                when (res.statusCode) {
                    102, 103 -> {
                        f.activity?.let {
                            SnackbarHelper.show(
                                it,
                                res.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringRes(R.string.ML_RETRY),
                                ClickHandler(res, f, 3)
                            )
                        }
                    }
                    else -> {
                        f.activity?.let {
                            ScmAlertDialog.showDialog(res.message, it)
                        }
                    }
                }
            }
            6 -> {
                val f = target as LoginActivity
                val bannerResponse = value as LoginBannerResponse
                f.dismissLoader()
                // Only the first banner with isMobile set is used. A null banners list, an empty
                // list, or a list with no mobile banner hides the message layout.
                val banner = bannerResponse.banners?.firstOrNull { it.isMobile }
                if (banner != null) {
                    with(f.binding.rlGlobalMessageLayout) { visibility = View.VISIBLE }
                    f.binding.headingText?.text = banner.heading
                    // buildLinkText receives the same banner it is called on. LinkMovementMethod
                    // is set on the next line so that links in that text respond to taps.
                    f.binding.descriptionText?.text = banner.buildLinkText(banner)
                    f.binding.descriptionText?.movementMethod = LinkMovementMethod.getInstance()
                    // The close button gets a listener built from the activity and 9, so it is
                    // wired only when a banner is shown.
                    f.binding.closeButton?.setOnClickListener(ClickActionListener(f, 9))
                } else {
                    f.binding.rlGlobalMessageLayout.visibility = View.GONE
                }
            }
            7 -> {
                val f = target as NotificationPreferenceFragment
                val error = value as ErrorResponse
                f.dismissDialog()
                // Same retry test as the other branches, written as an if instead of a when on the
                // status code.
                if (error.statusCode == 102 || error.statusCode == 103) {
                    // Unlike most branches, this one uses requireActivity, which throws instead of
                    // skipping the message when the fragment is detached.
                    f.requireActivity().let {
                        SnackbarHelper.show(
                            it,
                            error.message,
                            Snackbar.LENGTH_INDEFINITE,
                            SessionUtils.getStringResource(R.string.retry),
                            ClickDispatcher(f, 9)
                        )
                    }
                } else {
                    ScmAlertDialog.showDialog(error.message, f.requireActivity())
                }
            }
            8 -> {
                val f = target as ReportOutageFragment
                val response = value as ReportOutageResponseData
                f.dismissDialog()
                // The outage result is chosen by the status string. A status not listed here,
                // including null, falls to the confirmation dialog at the end.
                when (response.status) {
                    "0", "2" -> {
                        f.showMessageDialog(
                            f.getLocalizedString(R.string.ML_SYSTEM_ERROR),
                            f.getLocalizedString(R.string.ML_WE_ARE_EXPERIENCE_TECHNICAL_ISSUE),
                            f.getLocalizedString(R.string.ML_CLOSE)
                        )
                    }
                    "10" -> {
                        val addresses = response.addresses
                        // A null or empty address list skips address selection and goes straight
                        // to the confirmation dialog.
                        if (addresses != null && addresses.size > 0) {
                            // A single address needs no user choice: it is stored with the
                            // transaction id, marked confirmed, and submitted right away.
                            if (addresses.size == 1) {
                                f.transactionId = response.transactionId
                                f.confirmed = true
                                f.addressDetails = addresses[0]
                                f.submitReport()
                            } else {
                                // Each choice label joins six address fields separated by single
                                // spaces. The second argument is true only for index 0, so for
                                // three addresses the flags are true, false, false.
                                val choiceItems = ArrayList<ScmAlertDialog.ChoiceItem>()
                                val n = addresses.size
                                for (i in 0 until n) {
                                    val address = addresses[i]
                                    choiceItems.add(ScmAlertDialog.ChoiceItem("${address.houseNumber} ${address.houseFraction} ${address.streetName} ${address.streetType} ${address.directionPrefix} ${address.addressModifier}", i == 0, address))
                                }
                                // The chooser cannot be cancelled by tapping outside, so it closes
                                // only through its submit or cancel buttons. AddressResultListener
                                // receives both the fragment and the full response for the
                                // selected item.
                                f.activity?.let { fa ->
                                    ScmAlertDialog.Builder(fa)
                                        .setTitle(f.getLocalizedString(R.string.ML_MULTIPLE_OPTION), false)
                                        .setMessage(f.getLocalizedString(R.string.ML_REPORT_OUTAGE_MULTIPLE_ADDRESS_FOUND))
                                        .setCancelable(false)
                                        .setPositiveButton(f.getLocalizedString(R.string.ML_SUBMIT))
                                        .setNegativeButton(f.getLocalizedString(R.string.ML_CANCEL))
                                        .setChoiceList(choiceItems)
                                        .setChoiceListener(AddressResultListener(f, response))
                                        .build()
                                        .show()
                                }
                            }
                        } else {
                            // Reached when status is 10 but the address list is null or empty.
                            f.showConfirmationDialog(response)
                        }
                    }
                    "11" -> {
                        // Status 11 shows a dialog whose positive button is labelled with the
                        // go-back string, using a fully qualified ActionClickListener built from
                        // the fragment and 12.
                        f.activity?.let {
                            ScmAlertDialog.showDialog(
                                f.getLocalizedString(R.string.ML_WE_NEED_YOUR_APARTMENT_UNIT),
                                it,
                                f.getLocalizedString(R.string.ML_MULTIPLE_APT_FOUND),
                                positiveText = f.getLocalizedString(R.string.ML_GO_BACK),
                                positiveListener = app.click.ActionClickListener(f, 12)
                            )
                        }
                    }
                    "20", "21" -> {
                        f.showMessageDialog(
                            f.getLocalizedString(R.string.ML_ADDRESS_ERROR),
                            f.getLocalizedString(R.string.ML_CANT_FIND_YOUR_ADDRESS),
                            f.getLocalizedString(R.string.ML_CLOSE)
                        )
                    }
                    "22" -> {
                        f.showMessageDialog(
                            f.getLocalizedString(R.string.ML_ADDITIONAL_INFO_NEEDED),
                            f.getLocalizedString(R.string.ML_PLS_CALL_US_TO_REPORT_OUTAGE),
                            f.getLocalizedString(R.string.ML_CLOSE)
                        )
                    }
                    else -> {
                        // The fallback for every status not matched above.
                        f.showConfirmationDialog(response)
                    }
                }
            }
            9 -> {
                val f = target as ChoosePaymentMethodFragment
                val res = value as ErrorResponse
                f.dismissDialog()
                when (res.statusCode) {
                    102, 103 -> {
                        f.activity?.let {
                            SnackbarHelper.show(
                                it,
                                res.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringRes(R.string.ML_RETRY),
                                ClickActionListener(f, 14)
                            )
                        }
                    }
                    else -> {
                        // The message is always shown. For GET_PAYMENT_PROFILES_TAG, the payment
                        // method list is also reset to empty, which is the opposite of how kind 0
                        // treats the same tag.
                        f.showMessage(res.message)
                        if (res.tag == "GET_PAYMENT_PROFILES_TAG") {
                            f.showPaymentMethods(ArrayList())
                        }
                    }
                }
            }
            10 -> {
                val f = target as SelectApplianceFragment
                val res = value as ErrorResponse
                f.dismissDialog()
                when (res.statusCode) {
                    102, 103 -> {
                        f.activity?.let {
                            SnackbarHelper.show(
                                it,
                                res.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringRes(R.string.ML_RETRY),
                                TaggedClickListener(res, f, 8)
                            )
                        }
                    }
                    else -> {
                        f.activity?.let {
                            ScmAlertDialog.showDialog(res.message, it)
                        }
                    }
                }
            }
            11 -> {
                val f = target as StartServiceFragment2
                // The cast allows null, but the START_SERVICE and TRANSFER_SERVICE paths
                // dereference the value with !!, so a null throws NullPointerException for those
                // flows.
                val moveInResponse = value as MoveInResponse?
                f.dismissDialog()
                val activity = f.activity
                // With no activity, this branch does nothing at all, not even update sEnabled.
                if (activity != null) {
                    // flowKey is compared case-insensitively. handled becomes true only if
                    // handleServiceEligibility returns true for one of the two flows, and any
                    // other flow key leaves it false.
                    var handled = false
                    when {
                        f.flowKey.equals("START_SERVICE", true) -> {
                            handled = ServiceDialogs.handleServiceEligibility(activity, moveInResponse!!, f.serviceDataProvider?.data)
                        }
                        f.flowKey.equals("TRANSFER_SERVICE", true) -> {
                            handled = ServiceDialogs.handleServiceEligibility(activity, moveInResponse!!, f.transferDataProvider?.data?.recyclerList)
                        }
                    }

                    // The static sEnabled flag is updated for both flows whether or not
                    // eligibility was handled.
                    if (f.flowKey.equals("START_SERVICE", true) || f.flowKey.equals("TRANSFER_SERVICE", true)) {
                        // Example: a ccaFields entry named custverificationrequired with value y
                        // sets the flag to true. A missing entry, a null ccaFields, or any other
                        // value sets it to false.
                        val fieldValue = moveInResponse!!.ccaFields?.firstOrNull { it.fieldName.equals("CustVerificationRequired", true) }?.fieldValue
                        BaseFragment2.sEnabled = fieldValue != null && fieldValue.equals("Y", true)
                    }

                    // Navigation happens only after a handled eligibility check. The response is
                    // stored on the matching data provider before the next screen opens.
                    if (handled) {
                        val response = moveInResponse!!
                        if (f.flowKey.equals("START_SERVICE", true)) {
                            f.serviceDataProvider?.data?.moveIn = response
                        } else {
                            if (f.flowKey.equals("TRANSFER_SERVICE", true)) {
                                (f.transferDataProvider?.data?.recyclerList as app.flags.ServiceState?)?.moveIn = response
                            }
                        }

                        // If getCommCallback returns null, the response is still stored but no
                        // screen is opened.
                        f.getCommCallback()?.let { host ->
                            val moduleId = f.flowKey
                            // The bundle carries the current flowKey under OPEN_FRAGMENT_FOR, so
                            // the next module knows which flow opened it.
                            val bundle = Bundle().apply {
                                putString("OPEN_FRAGMENT_FOR", moduleId)
                            }
                            val nextScreen: String
                            // depositRequired Y or y leads to DEPOSIT_REQUIRED with no extra flag.
                            // Any other value leads to SERVICE_DATE and also puts
                            // IS_STOP_TRANSFER_KEY as false.
                            if (response.depositRequired.equals("Y", true)) {
                                nextScreen = "DEPOSIT_REQUIRED"
                            } else {
                                nextScreen = "SERVICE_DATE"
                                bundle.putBoolean("IS_STOP_TRANSFER_KEY", false)
                            }
                            host.openModule(nextScreen, bundle)
                        }
                    }
                }
            }
            12 -> {
                val f = target as TurnOnServiceFragment
                val res = value as ErrorResponse
                f.dismissDialog()
                when (res.statusCode) {
                    102, 103 -> {
                        f.activity?.let {
                            SnackbarHelper.show(
                                it,
                                res.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringRes(R.string.ML_RETRY),
                                RetryClickListener(res, f, 5)
                            )
                        }
                    }
                    else -> {
                        f.activity?.let {
                            ScmAlertDialog.showDialog(res.message, it)
                        }
                    }
                }
            }
            13 -> {
                val f = target as SplashActivity
                // The emitted value is ignored, so every emission, null included, calls
                // decideNextStep.
                f.decideNextStep()
            }
            else -> {
                // This branch catches every kind not handled above, including negative numbers and
                // values above 13.
                val f = target as TwoStepAddressVerificationFragment
                val res = value as ErrorResponse
                // Same static loading-dialog cleanup as kind 3, used here instead of a fragment
                // dismissDialog call.
                val dialog = LoadingDialog.loadingDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                LoadingDialog.loadingDialog = null
                when (res.statusCode) {
                    102, 103 -> {
                        f.activity?.let {
                            SnackbarHelper.show(
                                it,
                                res.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringRes(R.string.ML_RETRY),
                                TaggedClickListener(res, f, 9)
                            )
                        }
                    }
                    else -> {
                        f.activity?.let {
                            ScmAlertDialog.showDialog(res.message, it)
                        }
                    }
                }
            }
        }
    }
}
