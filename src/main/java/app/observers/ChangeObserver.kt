/*
 * Routes LiveData emissions to several screens through one Observer, with kind choosing which
 * private extension handler runs and target being cast to that screen's type. Most handlers first
 * dismiss the screen's loading dialog. They then either offer a retry snackbar for status codes
 * 102 and 103, or show the error, or act on a success payload. The pairing of kind and target is
 * fixed when the observer is built, so a mismatched pair only fails later, inside onChanged. The
 * value is cast without checks, so each handler relies on its LiveData emitting the payload type
 * it expects.
 */
package app.observers

import android.os.Bundle
import androidx.lifecycle.Observer
import account.AccountItem
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import payment.card.BankDetailFragment
import app.billing3.UtilityItem
import app.click.ActionClickListener
import app.click.GuardedClickListener
import app.dialogs.ServiceDialogs
import app.gallery.TaggedClickListener
import app.greenbutton.download.DownloadPermissionCallback
import app.greenbutton.download.GreenButtonDownloadFragment
import greenbutton.GreenButtonData
import app.dialog.UpdateNameClickListener
import app.messages.MessageDetailFragment
import app.notification.preferences.UsageAlertFragment
import app.permission.PermissionRequester as PermissionHelper
import app.cache.PreferenceStore
import app.registration.RegistrationStep3Fragment
import text.StringUtils
import app.transfer.review.TransferServiceReviewFragment
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import usage.chart2.UsageHistoryFragment

/**
 * Carries a target and a kind tag. Nothing here checks that target matches kind, and a null or
 * wrongly typed target throws when the first value arrives.
 */
class ChangeObserver(
    val target: Any?,
    val kind: Int,
) : Observer<Any?> {

    // Dispatches to the handler that matches the observed target type.
    override fun onChanged(value: Any?) {
        // Kinds 0 to 9 map one-to-one to handlers, and any other integer, including negatives,
        // falls through to the UsageHistoryFragment handler.
        when (kind) {
            0 -> (target as EnrollAutoPayStepOneFragment).onChanged0(value)
            1 -> (target as GreenButtonDownloadFragment).onChanged1(value)
            2 -> (target as MessageDetailFragment).onChanged2(value)
            3 -> (target as UsageAlertFragment).onChanged3(value)
            4 -> (target as BankDetailFragment).onChanged4(value)
            5 -> (target as RegistrationStep3Fragment).onChanged5(value)
            6 -> (target as AddAdditionalAccountHolderFragment).onChanged6(value)
            7 -> (target as TransferServiceReviewFragment).onChanged7(value)
            8 -> (target as SplashActivity).onChanged8(value)
            9 -> (target as EditMailingAddressFragment).onChanged9(value)
            else -> (target as UsageHistoryFragment).onChanged10(value)
        }
    }

    /**
     * Handles an ErrorResponse for the auto-pay enrollment screen. The loading dialog is dismissed
     * before any branch, so it closes on every outcome.
     */
    @Suppress("UNCHECKED_CAST")
    private fun EnrollAutoPayStepOneFragment.onChanged0(value: Any?) {
        val response = value as ErrorResponse
        dismissDialog()
        when (response.statusCode) {
            // Codes 102 and 103 have identical branches. Both leave a retry snackbar whose
            // TaggedClickListener is given the whole response, so the retry can see which request
            // failed.
            102 -> {
                activity?.let {
                    SnackbarHelper.show(
                        activity = it,
                        message = response.message,
                        duration = -2,
                        positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                        positiveListener = TaggedClickListener(response, this, 2),
                    )
                }
            }

            103 -> {
                activity?.let {
                    SnackbarHelper.show(
                        activity = it,
                        message = response.message,
                        duration = -2,
                        positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                        positiveListener = TaggedClickListener(response, this, 2),
                    )
                }
            }

            else -> {
                // For any other code, failures tagged for payment profiles or last payment history
                // fall back to showing the account balance. Every other tag shows the server
                // message instead.
                when (response.tag) {
                    "GET_PAYMENT_PROFILES_TAG",
                    -> showAccountBalance()

                    "GET_LAST_PAYMENT_HISTORY_TAG",
                    -> showAccountBalance()

                    else -> showMessage(response.message)
                }
            }
        }
    }

    /**
     * Takes a GreenButtonData payload and starts a permission request rather than using the data
     * directly. The url travels inside DownloadPermissionCallback together with this fragment. If
     * the fragment has no activity, no permission is requested and the url is dropped.
     */
    @Suppress("UNCHECKED_CAST")
    private fun GreenButtonDownloadFragment.onChanged1(value: Any?) {
        val response = value as GreenButtonData
        dismissDialog()
        val url = response.url
        activity?.let { activity ->
            PermissionHelper.requestPermission(
                activity = activity,
                permission = PermissionHelper.permission,
                callback = DownloadPermissionCallback(url, this),
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun MessageDetailFragment.onChanged2(value: Any?) {
        // For 102 and 103, this snackbar passes no duration, unlike the other handlers, so
        // SnackbarHelper's default applies. Its retry listener is the shared
        // UpdateNameClickListener.RETRY value.
        val response = value as ErrorResponse
        dismissDialog()
        when (response.statusCode) {
            102,
            103,
            -> {
                activity?.let {
                    SnackbarHelper.show(
                        activity = it,
                        message = response.message,
                        positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                        positiveListener = UpdateNameClickListener.RETRY,
                    )
                }
            }

            else -> ScmAlertDialog.showDialog(
                message = response.message,
                activity = activity ?: return,
            )
        }
    }

    /**
     * Closes the loading dialog through the shared LoadingDialog holder rather than dismissDialog.
     */
    @Suppress("UNCHECKED_CAST")
    private fun UsageAlertFragment.onChanged3(value: Any?) {
        val response = value as ErrorResponse
        // Dismiss is called only when the dialog is showing. The holder is then cleared either
        // way, so a stale instance is never kept.
        LoadingDialog.loadingDialog
            ?.takeIf { it.isShowing }
            ?.dismiss()
        LoadingDialog.loadingDialog = null
        when (response.statusCode) {
            102,
            103,
            -> {
                activity?.let {
                    SnackbarHelper.show(
                        activity = it,
                        message = response.message,
                        duration = -2,
                        positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                        positiveListener = GuardedClickListener(this, 7),
                    )
                }
            }

            else -> activity?.let {
                ScmAlertDialog.showDialog(
                    message = response.message,
                    activity = it,
                )
            }
        }
    }

    /**
     * Handles an ErrorResponse for the bank detail screen. The retry path uses ClickDispatcher3
     * with the response, so a retry can reissue the failed request.
     */
    @Suppress("UNCHECKED_CAST")
    private fun BankDetailFragment.onChanged4(value: Any?) {
        val response = value as ErrorResponse
        dismissDialog()
        when (response.statusCode) {
            102,
            103,
            -> {
                activity?.let {
                    SnackbarHelper.show(
                        activity = it,
                        message = response.message,
                        duration = -2,
                        positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                        positiveListener = ClickDispatcher3(response, this, 2),
                    )
                }
            }

            else -> {
                // A failed routing-number lookup still marks the lookup as done and no longer
                // pending before the message appears. Other tags leave both flags unchanged.
                when (response.tag) {
                    "GET_BANK_DETAIL_BY_ROUTING_NUMBER_TAG" -> {
                        isBankLookupDone = true
                        isPending = false
                    }
                }
                // The message is shown for every non-retry code, whatever the tag.
                showMessage(response.message)
            }
        }
    }

    /**
     * Acts only when successStatus matches "1" through StringUtils.equalsIgnoreCase. Any other
     * status just closes the dialog and stays on this step.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RegistrationStep3Fragment.onChanged5(value: Any?) {
        val response = value as RequestStatusInfo
        dismissDialog()
        if (StringUtils.equalsIgnoreCase(response.successStatus, "1", true)) {
            // Copies the filtered field text into registrationData before navigating, so the next
            // step receives the entered credentials. The !! calls require all three fields to be
            // bound.
            registrationData?.apply {
                username = usernameField!!.getFilteredText()
                password = passwordField!!.getFilteredText()
                // With no selected question, the stored value is the string "0".
                securityQuestion = selectedItem?.value ?: "0"
                securityAnswer = securityAnswerField!!.getFilteredText()
            }
            // Hands the registration data and the single-page response data to the REG_STEP_FOUR
            // destination through the bundle. The !! calls on both require them to be set at this
            // point.
            activityListener?.navigate(
                destinationTag = "REG_STEP_FOUR",
                extras = Bundle().apply {
                    putSerializable(
                        "REG_DATA_KEY",
                        registrationData!!,
                    )
                    putString(
                        "SINGLE_PAGE_RESPONSE_DATA_KEY",
                        singlePageResponse!!.responseData,
                    )
                },
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun AddAdditionalAccountHolderFragment.onChanged6(value: Any?) {
        val response = value as ArrayList<app.flags.CommChannel>?
        dismissDialog()
        val channel = ServiceDialogs.findFirstMatchingBp(response!!, true)
        val openFor = openFragmentFor
        // The first match's text becomes the region on either the start-service or
        // transfer-service data, depending on openFragmentFor. Any other value, and null data
        // sources, leave both untouched.
        when {
            StringUtils.equalsIgnoreCase(
                openFor,
                "START_SERVICE",
                true,
            ) -> serviceDataSource?.data?.run {
                region = channel.text
            }

            StringUtils.equalsIgnoreCase(
                openFor,
                "TRANSFER_SERVICE",
                true,
            ) -> transferDataSource?.data?.serviceState?.run {
                region = channel.text
            }
        }
        val attempt = ServiceDialogs.findFirstMatchingBp(response, false)
        val openFor2 = openFragmentFor
        // The verification route is taken only when a new user detail exists and the screen was
        // opened for START_SERVICE. Every other case submits the service directly.
        val shouldOpenRegTfa = newUserDetail != null &&
            StringUtils.equalsIgnoreCase(
                openFor2,
                "START_SERVICE",
                true,
            )
        if (!shouldOpenRegTfa) {
            // Logged-in users skip this note. Otherwise the second match's text is stored as
            // start-service notes or transfer channel text before submitService runs.
            if (!PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                val openFor3 = openFragmentFor
                when {
                    StringUtils.equalsIgnoreCase(
                        openFor3,
                        "START_SERVICE",
                        true,
                    ) -> {
                        serviceDataSource?.data?.setNotes(attempt.text)
                    }

                    StringUtils.equalsIgnoreCase(
                        openFor3,
                        "TRANSFER_SERVICE",
                        true,
                    ) -> {
                        transferDataSource?.data?.channelText = attempt.text
                    }
                }
            }
            submitService()
        } else {
            // A match with both phone and email blank cannot receive a code, so an alert is shown
            // instead. requireActivity throws if the fragment is detached.
            if (ViewUtils.isBlankText(attempt.phone) &&
                ViewUtils.isBlankText(attempt.email)
            ) {
                ScmAlertDialog.showDialog(
                    message = getLocalizedString(R.string.ML_NO_COMM_CHANNEL_FOUND),
                    activity = requireActivity(),
                )
            } else {
                // The bundle always flags a service request opened for START_SERVICE and carries
                // the match's bpData for the verification module.
                getCommCallback()?.openModule(
                    destinationTag = "REG_TFA_SEND_VERIFICATION_CODE",
                    extras = Bundle().apply {
                        val openForStop = StringUtils.equalsIgnoreCase(
                            "START_SERVICE",
                            "STOP_SERVICE",
                            true,
                        )
                        if (!openForStop &&
                            StringUtils.equalsIgnoreCase(
                                "START_SERVICE",
                                "START_SERVICE",
                                true,
                            )
                        ) {
                            putString(
                                "SEARCH_BP_DATA_KEY",
                                attempt.bpData,
                            )
                        }
                        putBoolean(
                            "IS_FOR_SERVICE_REQUEST_KEY",
                            true,
                        )
                        putString(
                            "OPEN_FRAGMENT_FOR_KEY",
                            "START_SERVICE",
                        )
                    },
                )
            }
        }
    }

    /**
     * Same error pattern as the other handlers. The retry here goes through ActionClickListener
     * built with the number 17.
     */
    @Suppress("UNCHECKED_CAST")
    private fun TransferServiceReviewFragment.onChanged7(value: Any?) {
        val response = value as ErrorResponse
        dismissDialog()
        when (response.statusCode) {
            102,
            103,
            -> {
                activity?.let {
                    SnackbarHelper.show(
                        activity = it,
                        message = response.message,
                        duration = -2,
                        positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                        positiveListener = ActionClickListener(this, 17),
                    )
                }
            }

            else -> activity?.let {
                ScmAlertDialog.showDialog(
                    message = response.message,
                    activity = it,
                )
            }
        }
    }

    /**
     * The emitted value is ignored. Any emission, including null, makes the splash screen decide
     * its next step, and no dialog is dismissed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun SplashActivity.onChanged8(value: Any?) {
        decideNextStep()
    }

    @Suppress("UNCHECKED_CAST")
    private fun EditMailingAddressFragment.onChanged9(value: Any?) {
        // The !! throws on a null list. An empty list skips all checks and goes straight to
        // submitMailingAddress at the end.
        val response = value as ArrayList<AccountItem>?
        dismissDialog()
        if (response!!.size > 0) {
            // Exactly one result leads to comparison. Two or more results open the verification
            // dialog and stop before submitting.
            if (response.size == 1) {
                val response2 = response[0]
                // When primaryInfo is blank, the nested checks are skipped and the address is
                // submitted unchanged. When secondaryInfo is present, the dialog is shown instead.
                if (!ViewUtils.isBlankText(response2.primaryInfo))
                    if (!ViewUtils.isBlankText(response2.secondaryInfo)) {
                        showTwoStepVerificationDialog(response)
                        return
                    } else {
                        // Picks the entered state, zip, city and line from the field group of the
                        // chosen address type, "1" to "4". Any other type leaves all four as empty
                        // strings. Zip comes from getText for types 1 to 3 and filtered text only
                        // for type 4.
                        val selectedAddressType = selectedAddressType
                        var str2 = ""
                        var str3 = ""
                        var str4 = ""
                        var str5 = ""
                        if (selectedAddressType == "1") {
                            str5 = standardState?.stateAbbreviation ?: ""
                            str4 = standardZipField!!.getText().toString()
                            str3 = standardCityField!!.getFilteredText()
                            str2 = standardLine2Field!!.getFilteredText()
                        } else if (selectedAddressType == "2") {
                            str5 = poBoxState?.stateAbbreviation ?: ""
                            str4 = poBoxZipField!!.getText().toString()
                            str3 = poBoxCityField!!.getFilteredText()
                            str2 = poBoxField!!.getFilteredText()
                        } else if (selectedAddressType == "3") {
                            str5 = militaryState?.stateAbbreviation ?: ""
                            str4 = militaryZipField!!.getText().toString()
                            str3 = militaryApoField!!.getFilteredText()
                            str2 = militaryLine1Field!!.getFilteredText()
                        } else if (selectedAddressType == "4") {
                            str5 = foreignState?.stateAbbreviation ?: ""
                            str4 = foreignZipField!!.getFilteredText()
                            str3 = foreignCityField!!.getFilteredText()
                            str2 = foreignLine2Field!!.getFilteredText()
                        }
                        // Only type "1" compares line2. For example, a type "3" address keeps
                        // lineMatches true, so only state, city and zip decide.
                        var lineMatches = true
                        if (selectedAddressType == "1") {
                            lineMatches = StringUtils.equalsIgnoreCase(
                                response2.line2,
                                str2,
                                true,
                            )
                        }
                        // A mismatch triggers the dialog only when no line is already selected. If
                        // selectedLine is set, or every value matches, the result is copied into
                        // the fields and then submitted.
                        if (ViewUtils.isBlankText(selectedLine) &&
                            (!StringUtils.equalsIgnoreCase(
                                response2.state, str5, true,
                            ) ||
                                !StringUtils.equalsIgnoreCase(
                                    response2.city, str3, true,
                                ) ||
                                !StringUtils.equalsIgnoreCase(
                                    response2.zip, str4, true,
                                ) ||
                                !lineMatches)
                        ) {
                            val addressType = selectedAddressType
                            val isNotPoBox = addressType == "1" ||
                                addressType == "3" ||
                                addressType == "4"
                            // Type "2" gets a hand-built string: poBoxNumber 12, city A, state B
                            // and zip 1 give "PO BOX 12, A, B, 1". Every other type uses
                            // formatAddress.
                            response2.displayAddress =
                                if (isNotPoBox || addressType != "2")
                                    response2.formatAddress()
                                else
                                    "PO BOX " + response2.poBoxNumber + ", " + response2.city + ", " + response2.state + ", " + response2.zip
                            showTwoStepVerificationDialog(response)
                            return
                        }
                        populateAddressFields(response2)
                    }
            } else {
                showTwoStepVerificationDialog(response)
                return
            }
        }
        submitMailingAddress()
    }

    /**
     * Replaces the contents of meters in place rather than swapping the list. It selects the first
     * meter, or null when the result is empty, and then rebuilds the tabs from that state.
     */
    @Suppress("UNCHECKED_CAST")
    private fun UsageHistoryFragment.onChanged10(value: Any?) {
        val response = value as ArrayList<UtilityItem>
        meters.clear()
        meters.addAll(response)
        selectedMeter = if (meters.isNotEmpty()) meters[0] else null
        this.setupTabs()
    }
}
