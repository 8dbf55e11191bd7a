/*
 * Routes each LiveData emission to one of eleven fragment screens. The constructor stores the
 * fragment as an untyped target along with an integer code, and onChanged switches on that code to
 * a private handler. Each handler casts target and the emitted value to the types its screen
 * expects, closes a loading dialog, and then either updates the fragment, shows an alert or
 * snackbar, or builds a SuccessFailDialog whose review rows are serialized to JSON. Two handlers
 * read the login user through defaultUser, which fills the process-wide SharedAccountHolder cache
 * by running LoadLoginUsersTask on a one-off executor and waiting for it. If type does not match
 * the fragment passed in, the handler's first cast throws ClassCastException.
 */
package app.observers

import app.util2.SessionUtils
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import app.util2.SharedAccountHolder
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.billing.delegates.DispatchingClickListener
import app.billing4.EnrolmentRate
import app.billing4.ServiceComparator
import app.cache.tasks.LoadLoginUsersTask
import app.cca.CcaImageUtils
import app.click.CcaDisplayMode
import app.click.ClickDispatcher3
import app.currency.CurrencyFormatter
import app.deleteprofile.MyProfileFragment
import review.SuccessFailDialog
import app.enrollment.PricingPlanFragment
import app.flags.ContractInfo
import app.installment.ui.ExtensionReviewFragment
import logging.ErrorLogger
import app.model2.PaymentMethod
import app.notification.preferences.ProgressFragment
import app.cache.PreferenceStore
import com.pelnelio.scm.module.registration.model.RegistrationResult
import app.requesttracker.RequestTrackerFragment
import app.review.ReviewItem
import serviceaccount.ServiceAccount
import app.startservice.AllConnectLinkSpan
import app.startservice.AllConnectServiceLinkSpan
import app.startservice.ServiceLinkSpan
import app.startservice.StartServiceClickListener
import app.startservice.StartServiceFragment
import app.ui.click.ActionClickListener
import app.ui.click.ClickDispatcher
import app.ui.click.MultiClickListener
import app.util2.ScmAlertDialog
import app.util2.DialogClickListener
import app.util2.LoadingDialog
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.module.billing.view.PayBillFragment
import com.pelnelio.scm.module.registration.view.RegistrationFragment
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionnaireFragment
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * Routes a LiveData result to the fragment handler selected by [type].
 */
class ObserverDispatcher2(fragment: Fragment, @JvmField val type: Int) : Observer<Any?> {

    /**
     * Held as Any so one class can serve every screen. Each handler casts it to its own fragment
     * class, so the caller must pair each fragment with its matching type code.
     */
    @JvmField
    val target: Any = fragment

    override fun onChanged(value: Any?) {
        // Codes 0 to 9 map one to one. Any other value, including negatives, falls through to
        // handleStartService.
        when (type) {
            0 -> handleFragmentPageRequest(value)
            1 -> handleDorriNex(value)
            2 -> handleMyProfile(value)
            3 -> handleProgress(value)
            4 -> handleExtensionReview(value)
            5 -> handleShowProgress(value)
            6 -> handleRegistrationObserverCallback(value)
            7 -> handleTfaSendVerificationCode(value)
            8 -> handleRequestTracker(value)
            9 -> handleServiceQuestionnaire(value)
            else -> handleStartService(value)
        }
    }

    /**
     * Returns the cached default user, loading the saved users on a worker thread on first use.
     */
    private fun defaultUser(): AccountInfo? {
        // The loaded user is cached in SharedAccountHolder.cachedAccount, so the saved users are read only until one is found.
        // If the load fails or finds no users, SharedAccountHolder.cachedAccount stays null and the next call loads again.
        if (SharedAccountHolder.cachedAccount == null) {
            // Starting from an empty list means that if the task fails, the cast below still
            // succeeds and the cache is left null.
            var result: Any? = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            // The task runs on the new thread, but future.get() below blocks the calling thread
            // until it finishes.
            val future = service.submit(LoadLoginUsersTask)
            // shutdown lets the worker thread end after the submitted task completes; it does not
            // cancel that task.
            service.shutdown()
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                // On either failure the error is only logged, and result keeps the empty list.
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // Unchecked cast: the task's result is assumed to be an ArrayList whose elements are
            // AccountInfo, and each element is cast as it is checked below.
            val users = result as ArrayList<*>
            // Prefers the first user flagged as default and otherwise takes the first user. For
            // example, [A, B(default)] gives B and [A, B] gives A.
            SharedAccountHolder.cachedAccount = if (users.isNotEmpty()) {
                (users.firstOrNull { (it as AccountInfo).isDefaultAccount } ?: users[0]) as AccountInfo
            } else {
                null
            }
        }
        return SharedAccountHolder.cachedAccount
    }

    /**
     * The confirmation dialog appears only when successStatus is "1", ignoring case; any other
     * status just dismisses the loading dialog and shows nothing.
     */
    private fun handleFragmentPageRequest(response: Any?) {
        val fragment = target as PayBillFragment
        val info = response as RequestStatusInfo
        fragment.dismissDialog()
        if (info.successStatus.equals("1", ignoreCase = true)) {
            val args = SuccessFailDialog.Args()
            args.setOptions(isFullWidth = true)
            args.successMessage = fragment.getLocalizedString(R.string.ML_SUCCESS)
            args.successVisible = true
            // The "[amount]" placeholder gets the payment amount formatted with 2 decimals; a
            // missing paymentData or amount is formatted as 0.0.
            var msg = fragment.getLocalizedString(R.string.ML_THANKS_FOR_PAYMENT)
            msg = msg.replace(
                "[amount]",
                CurrencyFormatter.format((fragment.paymentData?.amount ?: 0.0).toString(), 2)
            )
            // The !! throws NullPointerException when no saved users exist, because defaultUser
            // then returns null.
            msg = msg.replace("[email]", defaultUser()!!.emailId)
            args.setMessage(msg)
            args.buttonText = fragment.getLocalizedString(R.string.ML_DONE)
            val data = fragment.buildReviewItems()
            // Each review row becomes a JSON object with the keys icon, NotificationTitle,
            // sub_title and IS_SECTION_HEADER. handleStartService writes the same keys, so both
            // must stay in step with whatever reads jsonString.
            val items = JSONArray()
            data.forEach {
                val item = JSONObject()
                item.put("icon", it.icon)
                item.put("NotificationTitle", it.title)
                item.put("sub_title", it.subTitle)
                item.put("IS_SECTION_HEADER", it.isSectionHeader)
                items.put(item)
            }
            args.showReviewItems = true
            args.jsonString = items.toString()
            val finalMsg = fragment.getLocalizedString(R.string.ML_PAYMENT_MADE_AFTER)
            val spannable = SpannableString(finalMsg)
            args.otherVisible = true
            args.otherDescription = spannable
            args.callback = RateAppDialogListener(fragment)
            args.show(fragment.childFragmentManager)
        }
    }

    private fun handleDorriNex(response: Any?) {
        val fragment = target as DorriNexFragment2
        val list = response as ArrayList<*>?

        fragment.dismissDialog()
        // Looks for the emitted method whose paymentProfileId equals that of the account's current
        // method. If the account or its method is null, the comparison is against null. A null
        // list throws at the !!, and any element that is not a PaymentMethod throws
        // ClassCastException.
        val newCard =
            list!!.firstOrNull {
                it as PaymentMethod
                it.paymentProfileId == fragment.account?.paymentMethod?.paymentProfileId
            } as PaymentMethod?
        if (newCard != null && fragment.account != null) {
            // Swaps in the refreshed PaymentMethod object; populateViews runs whether or not a
            // match was found.
            fragment.account!!.paymentMethod = newCard
        }
        fragment.populateViews()
    }

    private fun handleMyProfile(response: Any?) {
        val fragment = target as MyProfileFragment
        val info = response as RequestStatusInfo
        fragment.dismissDialog()
        // On success, both buttons receive the requestTag so the listeners can tell which request
        // finished; the codes 4 and 7 select their actions.
        if (info.successStatus.equals("1", ignoreCase = true)) {
            val requestTag = info.requestTag
            val msg = info.message

            // The dialog is skipped silently when the fragment is no longer attached to an
            // activity.
            fragment.activity?.let {
                ScmAlertDialog.showDialog(
                    msg,
                    it,
                    positiveListener = DialogClickListener(fragment, requestTag, 4),
                    negativeListener = MultiClickListener(fragment, requestTag, 7)
                )
            }
        } else {
            fragment.activity?.let {
                ScmAlertDialog.showDialog(info.message, it)
            }
            // Among failures, only the TFA status update refreshes the adapter, so the list can
            // show the status again.
            if (info.requestTag == "UPDATE_TFA_STATUS_TAG") {
                fragment.refreshAdapter()
            }
        }
    }

    /**
     * Shows info.message in every case, with no check of successStatus.
     */
    private fun handleProgress(response: Any?) {
        val fragment = target as ProgressFragment
        val info = response as RequestStatusInfo
        (LoadingDialog.loadingDialog)?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Cleared even when the dialog was not showing, so the shared static never keeps a
        // dismissed dialog.
        LoadingDialog.loadingDialog = null

        val msg = info.message

        fragment.activity?.let {
            ScmAlertDialog.showDialog(
                msg,
                it,
                positiveListener = ClickDispatcher3(fragment, 9),
                negativeListener = ActionClickListener(fragment, 9)
            )
        }
    }

    private fun handleExtensionReview(response: Any?) {
        val fragment = target as ExtensionReviewFragment
        val error = response as ErrorResponse
        fragment.dismissDialog()
        // Status codes 102 and 103 get an indefinite snackbar with a retry action; any other code
        // gets an alert. requireActivity throws if the fragment is detached.
        if (error.statusCode == 102 || error.statusCode == 103) {
            SnackbarHelper.show(
                fragment.requireActivity(),
                error.message,
                Snackbar.LENGTH_INDEFINITE,
                SessionUtils.getStringRes(R.string.retry),
                ClickDispatcher(fragment, 9)
            )
        } else
            ScmAlertDialog.showDialog(error.message, fragment.requireActivity())
    }

    private fun handleServiceQuestionnaire(response: Any?) {
        val fragment = target as ServiceQuestionnaireFragment
        val error = response as ErrorResponse
        fragment.dismissDialog()
        // Same split on 102 and 103 as handleExtensionReview, but here the retry listener receives
        // the error itself, and a detached fragment shows nothing instead of throwing.
        if (error.statusCode == 102 || error.statusCode == 103) {

            fragment.activity?.let {
                SnackbarHelper.show(
                    it,
                    error.message,
                    Snackbar.LENGTH_INDEFINITE,
                    SessionUtils.getStringRes(R.string.ML_RETRY),
                    DispatchingClickListener(error, fragment, 6)
                )
            }
        } else {
            fragment.activity?.let {
                ScmAlertDialog.showDialog(error.message, it)
            }
        }
    }

    private fun handleShowProgress(response: Any?) {
        val fragment = target as PricingPlanFragment
        @Suppress("UNCHECKED_CAST")
        val rates = response as ArrayList<EnrolmentRate>?
        fragment.dismissDialog()
        // A null list throws at the !!. The list is sorted in place, so showPlans receives it in
        // ServiceComparator order.
        rates!!.sortWith(ServiceComparator())
        // Only the first three rates, or fewer, are checked for null. With 5 rates, indices 0 to 2
        // are checked; with 2 rates, indices 0 and 1. A null among them throws
        // NullPointerException, yet the whole list goes to showPlans.
        val count = if (rates.size > 3) 3 else rates.size
        for (i in 0 until count) {
            Objects.requireNonNull(rates[i])
        }
        fragment.showPlans(fragment.currentPlan, rates, fragment.selectedPlan)
    }

    private fun handleRegistrationObserverCallback(response: Any?) {
        val fragment = target as RegistrationFragment
        val responseData = response as RegistrationResult?
        fragment.dismissDialog()
        // Throws NullPointerException on a null emission, after the dialog is dismissed and before
        // the listener is consulted.
        responseData!!

        (fragment.listener)?.let {
            // Navigation happens only when a listener is set, and in that case registrationData
            // must be non-null or the !! throws.
            val regData = fragment.registrationData!!
            val bundle = Bundle()
            bundle.putSerializable("REG_DATA_KEY", regData)
            // The filterDate from the response is forwarded under FIRST_PAGE_DATE_KEY next to the
            // serialized registration data.
            bundle.putString("FIRST_PAGE_DATE_KEY", responseData.filterDate)
            it.navigateTo("REG_TFA_SEND_VERIFICATION_CODE", bundle)
        }
    }

    private fun handleTfaSendVerificationCode(response: Any?) {
        val fragment = target as TfaSendVerificationCodeFragment
        val info = response as RequestStatusInfo
        fragment.dismissDialog()
        // A non-success status only dismisses the loading dialog.
        if (info.successStatus.equals("1", ignoreCase = true)) {
            (fragment.showMessageDialog(info.message, null))
        }
    }

    private fun handleRequestTracker(response: Any?) {
        val fragment = target as RequestTrackerFragment
        val accounts = response as ArrayList<*>?

        fragment.dismissDialog()
        // The first service account becomes the default through the view model, with progress
        // shown first. An empty list instead shows a logout notice whose positive button is bound
        // to the activity with code 15.
        if (accounts!!.size > 0) {
            (accounts[0] as ServiceAccount).let {
                fragment.showProgress()
                fragment.accountData = it
                fragment.serviceViewModel.setDefaultAccount(
                    "MAKE_DEFAULT_ACCOUNT_TAG",
                    it.userId,
                    it.accountNumber
                )
            }
        } else {
            fragment.activity?.let {
                ScmAlertDialog.showDialog(
                    fragment.getLocalizedString(R.string.ML_YOU_WILL_BE_LOGOUT),
                    it,
                    positiveListener = ActionClickListener(it, 15)
                )
            }
        }
    }

    private fun handleStartService(response: Any?) {
        val fragment = target as StartServiceFragment
        @Suppress("UNCHECKED_CAST")
        val list = response as ArrayList<ContractInfo>?

        fragment.dismissDialog()
        val startServiceItems = list!!
        fragment.serviceItems = startServiceItems
        // Logged-in users get the cached default user's email, and !! throws if none exists.
        // Otherwise the email comes from the host's pricing data, and a null email is replaced
        // with an empty string in the message.
        val email = if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            defaultUser()!!.emailId
        } else {
            fragment.host?.getData()?.pricing?.emailId
        }

        val args = SuccessFailDialog.Args()
        args.successMessage = fragment.getLocalizedString(R.string.ML_SUCCESS)
        args.successVisible = true
        // The CCA display mode is 1 when isFlagYes() is true and 3 otherwise; missing logo or
        // colour values are passed as empty strings.
        args.setOptions(
            isFullWidth = true,
            items = CcaImageUtils.getCcaImages(
                fragment.host?.getData()?.moveIn?.logo ?: "",
                fragment.isFlagYes()
            ),
            ccaInfo = CcaImageUtils.getCcaInfo(
                if (fragment.isFlagYes()) 1 else 3,
                fragment.host?.getData()?.moveIn?.greenColor ?: "",
                fragment.host?.getData()?.moveIn?.blueColor ?: "",
                fragment.host?.getData()?.moveIn?.orangeColor ?: ""
            )
        )
        args.showCcaInfo = CcaDisplayMode.SHOW
        args.setMessage(
            fragment.getLocalizedString(R.string.ML_CREATE_START_SERVICE_DESCRIPTION)
                .replace("[email]", email ?: "")
        )
        args.buttonText = fragment.getLocalizedString(R.string.ML_DONE)
        val data = ArrayList<ReviewItem>()
        data.add(
            ReviewItem(
                icon = SessionUtils.getStringRes(R.string.sdge_icon_location),
                title = fragment.getLocalizedString(R.string.ML_SERVICE_ADDRESS),
                subTitle = fragment.host?.getData()?.address?.fullAddress ?: "",
                isSectionHeader = false
            )
        )
        data.add(
            ReviewItem(
                icon = SessionUtils.getStringRes(R.string.sdge_home_icon),
                title = fragment.getLocalizedString(R.string.ML_ACCOUNT_NUMBER),
                subTitle = if (startServiceItems.size > 0) startServiceItems[0].contAcct else "",
                isSectionHeader = false
            )
        )
        data.add(ReviewItem(
            icon = SessionUtils.getStringRes(R.string.sdge_calendar),
            title = fragment.getLocalizedString(R.string.ML_START_SERVICE_DATE),
            subTitle = (fragment.host?.getData()?.date ?: Date()).let { startDate ->
                try {
                    SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(startDate)
                } catch (e: Exception) {
                    e.printStackTrace()
                    startDate.toString()
                }
            },
            isSectionHeader = false
        )
        )
        data.add(
            ReviewItem(
                icon = SessionUtils.getStringRes(R.string.sdge_dollar_icon),
                title = fragment.getLocalizedString(R.string.ML_SERVICE_CHARGE),
                subTitle = fragment.getLocalizedString(R.string.ML_START_SERVICE_ONE_TIME_CHARGE)
                    .replace(
                        "[Amount]",
                        CurrencyFormatter.format(fragment.host?.getData()?.moveIn?.serviceCharge ?: "", 2)
                    ),
                isSectionHeader = false
            )
        )

        // The deposit row is added only when depositRequired equals "Y", ignoring case; a null
        // value compares unequal.
        if (fragment.host?.getData()?.moveIn?.depositRequired.equals("Y", ignoreCase = true)) {
            data.add(
                ReviewItem(
                    icon = SessionUtils.getStringRes(R.string.sdge_dollar_icon),
                    title = fragment.getLocalizedString(R.string.ML_DEPOSIT_AMOUNT),
                    subTitle = CurrencyFormatter.format(
                        fragment.host?.getData()?.moveIn?.depositAmount ?: "",
                        2
                    ),
                    isSectionHeader = false
                )
            )
        }

        val items = JSONArray()
        data.forEach {
            val item = JSONObject()
            item.put("icon", it.icon)
            item.put("NotificationTitle", it.title)
            item.put("sub_title", it.subTitle)
            item.put("IS_SECTION_HEADER", it.isSectionHeader)
            items.put(item)
        }
        args.showReviewItems = true
        args.jsonString = items.toString()
        val helpMoving = fragment.getLocalizedString(R.string.ML_DO_YOU_NEED_HELP_MOVING)
        val allConnect = fragment.getLocalizedString(R.string.ML_ALL_CONNECT)
        val pageOnSite = fragment.getLocalizedString(R.string.ML_PAGE_ON_SDGE)
        // The span offsets below are found by rebuilding the same prefixes, so the pieces must
        // stay in this order. For example, with helpMoving "Need help?" and allConnect
        // "AllConnect", the first link covers characters 11 to 21. The second link runs from just
        // after the blank line to the end.
        val message = helpMoving +
                " " + allConnect +
                " " + pageOnSite +
                "\n\n" + fragment.getLocalizedString(R.string.ML_ALL_CONNECT_SERVICE)
        val spannable = SpannableString(message)
        val allConnectLink = AllConnectLinkSpan(fragment)
        val allConnectServiceLink = AllConnectServiceLinkSpan(fragment)
        spannable.setSpan(
            allConnectLink,
            (helpMoving + " ").length,
            (helpMoving + " " + allConnect).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            allConnectServiceLink,
            (helpMoving +
                    " " +
                    allConnect +
                    " " +
                    pageOnSite +
                    "\n\n").length, message.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        args.otherVisible = true
        args.otherDescription = spannable
        // The pricing plan section, like the manage-request link below, is visible only when the
        // login preference is true.
        args.pricingPlanVisible = PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")
        args.callback = StartServiceClickListener(fragment)
        if (fragment.isFlagYes()) {
            val moveIn = fragment.host?.getData()?.moveIn
            // The notice label is wrapped in bold tags, converted by fromHtmlText, and the
            // "[ccaname]" placeholder becomes the CCA name, or empty when moveIn is missing.
            val ccmMessage = "<b>" +
                fragment.getLocalizedString(R.string.ML_CCA_NOTICE) +
                "</b> " +
                fragment.getLocalizedString(
                    R.string.ML_CCA_MESSAGE
                ).replace("[ccaname]", moveIn?.ccaName ?: "")
            val spannedText = SessionUtils.fromHtmlText(ccmMessage)
            args.ccaMessageVisible = true
            args.descriptionText = SpannableString(spannedText)
        }
        if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            val contentString = fragment.getLocalizedString(R.string.ML_MANAGE_MY_SERVICE_REQUESTS)
            val spannableString = SpannableString(contentString)
            spannableString.setSpan(
                ServiceLinkSpan(fragment),
                0,
                contentString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            args.manageRequestVisible = true
            args.manageRequestText = spannableString
        }
        // The dialog is shown before any registration starts, so the registration request below
        // runs while it is already displayed.
        args.show(fragment.childFragmentManager)
        // Guests whose payment step is disabled are registered right away. The host's pricing
        // object is changed in place, with its bpNumber taken from the host notes and its utility
        // account number from the first contract item.
        if (!PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            fragment.host?.getData()?.let { hostData ->
                if (hostData.payment?.enabled == false) {
                    hostData.pricing?.let {
                        fragment.showProgress()
                        it.bpNumber = fragment.host?.getData()?.notes ?: ""
                        it.utilityAccountNumber =
                            if (startServiceItems.size > 0) startServiceItems[0].contAcct else ""
                        fragment.regViewModel.registerUser(it)
                    }
                }
            }
        }
    }
}
