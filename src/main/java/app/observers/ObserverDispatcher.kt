/*
 * Routes LiveData results to one of several screens: each fragment builds an observer with an
 * integer selector, and onChanged casts both the owner and the emitted value to the types that
 * selector expects. Most error branches close the progress dialog, then show a retry snackbar or a
 * plain alert. The other branches update payment, messaging, pricing-plan, verification and
 * stop-service screens. currentAccount loads an account with a blocking call and caches it in
 * SharedAccountHolder; branches 1 and the stop-service branch both read it. If the selector does
 * not match the owner's real type, the cast throws ClassCastException.
 */
package app.observers

import actions.ActivityActionListener
import android.os.Bundle
import android.text.SpannableString
import app.util2.SharedAccountHolder
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.billing.delegates.DispatchingClickListener
import app.billing5.BillingAccount
import app.cache.tasks.LoadLoginUsersTask
import app.click.ActionClickListener2
import app.deleteprofile.MyProfileFragment
import app.enrollment.PricingPlanFragment
import app.messages.MessagingFragment
import app.notification.preferences.ProgressFragment
import app.requesttracker.RequestTrackerFragment
import app.review.ReviewItem
import app.sample.MessageThreadResponse
import app.sample.MessagesItem
import app.startservice.StartServiceFragment
import app.ui.click.ClickDispatcher2
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionHolder
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.cca.CcaImageUtils
import app.cca.InfoItem as CcaItem
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.module.billing.view.PayBillFragment
import com.pelnelio.scm.module.registration.view.RegistrationFragment
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.sdgeemr.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import message2.MessageItemAdapterDelegate
import org.json.JSONArray
import org.json.JSONObject
import app.cache.PreferenceStore
import com.pelnelio.scm.module.registration.model.RegistrationItem
import review.SuccessFailDialog
import scc.SccQuestion
import app.account4.ServiceRequestResponse
import ui.stopservice.ManageRequestsSpanListener
import ui.stopservice.ServiceRequestActionListener
import ui.stopservice.StopServiceReviewFragment
import app.observers.DorriNexFragment2 as PaymentMethodFragment

/**
 * Observer shared by several fragments; [selector] picks which handler runs for [owner].
 */
class ObserverDispatcher(private val owner: Fragment, private val selector: Int) : Observer<Any?> {
    /**
     * Runs once for each value the observed LiveData emits, on the thread LiveData uses for
     * observers, which is the main thread. Any selector outside 0 to 9, negatives included, falls
     * to the stop-service branch.
     */
    override fun onChanged(value: Any?) {
        when (selector) {
            0 -> {
                val activity: PayBillFragment = owner as PayBillFragment
                val action: ErrorResponse = value as ErrorResponse
                // The loading dialog is closed before anything else. The snackbar or alert that
                // follows then appears without it.
                activity.dismissDialog()
                // Status codes 102 and 103 get a snackbar with a retry action, which
                // stays until acted on or dismissed. Every other
                // status gets a plain alert dialog. Selectors 3, 4, 6, 8 and 9 follow the same
                // split, each with its own retry listener.
                if (action.statusCode == 102 || action.statusCode == 103) {
                    // If the fragment is detached, activity is null and nothing is shown. The
                    // dialog was still closed above.
                    activity.activity?.let {
                        SnackbarHelper.show(it, action.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ResponseDismissListener(action, 0))
                    }
                } else {
                    activity.activity?.let { ScmAlertDialog.showDialog(action.message, it) }
                }
            }
            1 -> {
                val fragment: PaymentMethodFragment = owner as PaymentMethodFragment
                // The cast is unchecked because generics are erased. A list holding other element
                // types only fails when the loop reads an element.
                val accounts: ArrayList<BillingAccount> = value as ArrayList<BillingAccount>
                fragment.dismissDialog()
                val iterator: Iterator<BillingAccount> = accounts.iterator()
                var billingAccount: BillingAccount? = null
                // Finds the first account whose number equals the cached account's
                // utilityAccountNumber and that has textEnrolled set. For example, take [A(no. 7,
                // not enrolled), B(no. 7, enrolled)] with a cached number of 7. A fails the
                // enrolment test and B is chosen. An empty list exits at once and leaves null.
                while (true) {
                    if (!iterator.hasNext()) {
                        break
                    }
                    val next: BillingAccount = iterator.next()
                    val newEsid: String? = next.accountNumber
                    // currentAccount is called on every pass. Only the first call can block on
                    // loading, because later calls read the cache.
                    val account = currentAccount().utilityAccountNumber
                    if (newEsid == account && next.textEnrolled) {
                        billingAccount = next
                        break
                    }
                    // Reset after each miss, so after the loop the value is non-null only when the
                    // break at a match was taken.
                    billingAccount = null
                }
                if (billingAccount != null) {
                    // Only on a match does the fragment store the account and request payment
                    // profiles for the cached user id. updateViews below runs in both cases.
                    fragment.showProgress()
                    fragment.account = billingAccount
                    fragment.viewModel.loadPaymentProfiles(currentAccount().userId)
                    fragment.loadPaymentProfiles()
                }
                fragment.updateViews()
            }
            2 -> {
                val fragment: MessagingFragment = owner as MessagingFragment
                val response: MessageThreadResponse = value as MessageThreadResponse
                fragment.dismissDialog()
                // With no selected message, the branch does nothing after closing the dialog.
                val messagesItem: MessagesItem? = fragment.selectedMessage
                if (messagesItem != null) {
                    // An unread message (readFlag "0") is updated through the view model. The ids
                    // come from SessionHolder, not from currentAccount.
                    if (messagesItem.readFlag == "0") {
                        fragment.messagingViewModel.setMessageState(SessionHolder.getAccount().accountNumber, SessionHolder.getAccount().userId, fragment.selectedMessage!!.messageId, true, false, false, false)
                    }
                    val threadItems: ArrayList<MessageThreadResponse.MessageThreadItem>? = response.threadItems
                    // The first thread item's threadId is copied onto the selected message. A null
                    // or empty list leaves the message's threadId unchanged.
                    if (threadItems != null && threadItems.size > 0) {
                        fragment.selectedMessage!!.threadId = threadItems[0].threadId
                    }
                    val items: ArrayList<app.adapter.DelegateItem> = fragment.items
                    val position: Int = fragment.selectedPosition
                    val selected: MessagesItem = fragment.selectedMessage!!
                    // The list entry at selectedPosition gets a new wrapper, so the adapter
                    // rebinds that row. set throws if the position is outside the list.
                    items.set(position, MessageItemAdapterDelegate.MessageViews.ModuleData(selected))
                    fragment.binding.recyclerView?.adapter?.notifyItemChanged(fragment.selectedPosition)
                    val moduleHost = fragment.getCommCallback()
                    if (moduleHost != null) {
                        val bundle = Bundle()
                        // The selected message is passed to the detail module as JSON, along with
                        // the trash flag. Nothing opens if getCommCallback returns null.
                        bundle.putString("com.pelnelio.scm_MESSAGE", SessionUtils.toJson(fragment.selectedMessage!!))
                        bundle.putBoolean("com.pelnelio.scm_Trash", fragment.isTrash)
                        moduleHost.openModule("MESSAGE_DETAIL", bundle)
                    }
                }
            }
            3 -> {
                val fragment: MyProfileFragment = owner as MyProfileFragment
                val action: ErrorResponse = value as ErrorResponse
                fragment.dismissDialog()
                if (action.statusCode == 102 || action.statusCode == 103) {
                    fragment.activity?.let {
                        SnackbarHelper.show(it, action.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), DispatchingClickListener(action, fragment, 3))
                    }
                } else {
                    fragment.activity?.let { ScmAlertDialog.showDialog(action.message, it) }
                    // The profile list is refreshed only for this tag, and only on the alert path,
                    // not the retry path.
                    if (action.tag == "UPDATE_TFA_STATUS_TAG") {
                        fragment.refreshAdapter()
                    }
                }
            }
            4 -> {
                val fragment: ProgressFragment = owner as ProgressFragment
                val action: ErrorResponse = value as ErrorResponse
                // This screen has no dismissDialog call. Instead it closes the shared
                // LoadingDialog.loadingDialog if it is showing, then clears the static reference.
                LoadingDialog.loadingDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
                LoadingDialog.loadingDialog = null
                if (action.statusCode == 102 || action.statusCode == 103) {
                    fragment.activity?.let {
                        SnackbarHelper.show(it, action.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ActionClickListener2(fragment, 7))
                    }
                } else {
                    fragment.activity?.let { ScmAlertDialog.showDialog(action.message, it) }
                }
            }
            5 -> {
                val fragment: PricingPlanFragment = owner as PricingPlanFragment
                // Also an unchecked cast. The element type is only checked when the items are
                // used.
                val selectedOptions = value as ArrayList<app.billing4.QuestionData>
                fragment.dismissDialog()
                val questions: ArrayList<SccQuestion>? = fragment.questions
                // Saved selections are applied only when the questions are already loaded.
                // populateList still runs either way and gets the same selections.
                if (questions != null) {
                    fragment.applySelectedOptions(questions, selectedOptions)
                }
                fragment.populateList(fragment.eligibility, fragment.categories, selectedOptions)
            }
            6 -> {
                val fragment: RegistrationFragment = owner as RegistrationFragment
                val action: ErrorResponse = value as ErrorResponse
                fragment.dismissDialog()
                if (action.statusCode == 102 || action.statusCode == 103) {
                    fragment.activity?.let {
                        SnackbarHelper.show(it, action.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ActionClickListener2(fragment, 14))
                    }
                } else {
                    fragment.activity?.let { ScmAlertDialog.showDialog(action.message, it) }
                }
            }
            7 -> {
                val autoClickFragment: TfaSendVerificationCodeFragment = owner as TfaSendVerificationCodeFragment
                val item: RegistrationItem = value as RegistrationItem
                autoClickFragment.dismissDialog()
                // The code is compared without regard to case. "1" opens the item's message
                // dialog. "21" shows the session-expired alert with its two listeners. Any other
                // code, null included, shows item.message in a plain alert.
                if (item.code.equals("1", ignoreCase = true)) {
                    autoClickFragment.showMessageDialog(item.message, item)
                } else if (item.code.equals("21", ignoreCase = true)) {
                    autoClickFragment.activity?.let {
                        ScmAlertDialog.showDialog(
                            autoClickFragment.getLocalizedString(R.string.ML_YOUR_SESSION_EXPIRE_LOGIN_TO_CONTINUE),
                            it,
                            positiveListener = ActivityActionListener(it, 12),
                            dismissListener = ActivityActionDispatcher(it, 16)
                        )
                    }
                } else {
                    autoClickFragment.activity?.let { ScmAlertDialog.showDialog(item.message, it) }
                }
            }
            8 -> {
                val fragment: RequestTrackerFragment = owner as RequestTrackerFragment
                val action: ErrorResponse = value as ErrorResponse
                fragment.dismissDialog()
                if (action.statusCode == 102 || action.statusCode == 103) {
                    fragment.activity?.let {
                        SnackbarHelper.show(it, action.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), DispatchingClickListener(action, fragment, 5))
                    }
                } else {
                    fragment.activity?.let { ScmAlertDialog.showDialog(action.message, it) }
                }
            }
            9 -> {
                val fragment: StartServiceFragment = owner as StartServiceFragment
                val action: ErrorResponse = value as ErrorResponse
                fragment.dismissDialog()
                if (action.statusCode == 102 || action.statusCode == 103) {
                    fragment.activity?.let {
                        SnackbarHelper.show(it, action.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ClickDispatcher2(fragment, 15))
                    }
                } else {
                    fragment.activity?.let { ScmAlertDialog.showDialog(action.message, it) }
                }
            }
            else -> {
                val stopServiceReviewFragment: StopServiceReviewFragment = owner as StopServiceReviewFragment
                val response: ServiceRequestResponse = value as ServiceRequestResponse
                stopServiceReviewFragment.dismissDialog()
                // When the login preference is set, the email comes from currentAccount, which may
                // block or throw. Otherwise it comes from the activity listener's status info. A
                // null in that chain gives an empty replacement below.
                val email: String? = if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) currentAccount().emailId else stopServiceReviewFragment.activityListener?.data?.statusInfo?.emailAddress
                var message: String = stopServiceReviewFragment.getLocalizedString(R.string.ML_CREATE_STOP_SERVICE_REQUEST_SUCCESS).replace("[email]", email ?: "", false)
                // When the yes flag is set, a blank line and the CCA message are appended, with
                // [ccaName] filled from serviceDetails.
                if (stopServiceReviewFragment.isYesFlagSet()) {
                    val builder = StringBuilder().append(message).append("\n\n")
                    val ccaMessage: String = stopServiceReviewFragment.getLocalizedString(R.string.ML_MOVE_CCA_MESSAGE)
                    message = builder.append(ccaMessage.replace("[ccaName]", stopServiceReviewFragment.activityListener?.data?.serviceDetails?.ccaName ?: "", false)).toString()
                }
                val creditFlag: String? = stopServiceReviewFragment.activityListener?.data?.serviceDetails?.creditFlag
                val creditBuilder = StringBuilder()
                // A credit flag of "y" or "Y" moves the text so far into creditBuilder with a
                // blank line, and message becomes the credit-remains text. For a base text S and
                // credit text C, the result is "S\n\nC\n". Without the flag, including when it is
                // null, the result is "S\n".
                if (creditFlag.equals("Y", ignoreCase = true)) {
                    creditBuilder.append(message)
                    creditBuilder.append("\n\n")
                    message = stopServiceReviewFragment.getLocalizedString(R.string.ML_ANY_CREDIT_REMAINS)
                }
                val dialogMessage: String = creditBuilder.append(message).append('\n').toString()
                val args: SuccessFailDialog.Args = SuccessFailDialog.Args()
                args.successMessage = stopServiceReviewFragment.getLocalizedString(R.string.ML_SUCCESS)
                args.successVisible = true
                val ccaItems: ArrayList<CcaItem> = CcaImageUtils.getCcaImages(stopServiceReviewFragment.activityListener?.data?.serviceDetails?.mobileLogo ?: "", stopServiceReviewFragment.isYesFlagSet())
                // The first argument is 1 when the yes flag is set and 3 otherwise. Missing colour
                // codes are passed as empty strings.
                val ccaDetailItems = CcaImageUtils.getCcaInfo(if (stopServiceReviewFragment.isYesFlagSet()) 1 else 3, stopServiceReviewFragment.activityListener?.data?.serviceDetails?.greenColorCode ?: "", stopServiceReviewFragment.activityListener?.data?.serviceDetails?.blueColorCode ?: "", stopServiceReviewFragment.activityListener?.data?.serviceDetails?.orangeColorCode ?: "")
                val enabled: Boolean = true
                // The CCA image items and info items go to the dialog together with the flag,
                // which is always true here.
                args.setOptions(enabled, items = ccaItems, ccaInfo = ccaDetailItems)
                args.setMessage(dialogMessage)
                args.buttonText = stopServiceReviewFragment.getLocalizedString(R.string.ML_DONE)
                val reviewItems = ArrayList<ReviewItem>()
                val sessionUtils: SessionUtils.Helpers = SessionUtils
                // Each ReviewItem takes an icon string, a localized title, a value from the
                // listener's data (empty when absent) and false as its section-header flag.
                reviewItems.add(ReviewItem(sessionUtils.getResourceString(R.string.sdge_icon_location), stopServiceReviewFragment.getLocalizedString(R.string.ML_SERVICE_ADDRESS), stopServiceReviewFragment.activityListener?.data?.accountInfo?.address ?: "", false))
                reviewItems.add(ReviewItem(sessionUtils.getResourceString(R.string.sdge_home_icon), stopServiceReviewFragment.getLocalizedString(R.string.ML_ACCOUNT_NUMBER), stopServiceReviewFragment.activityListener?.data?.accountInfo?.accountNumber ?: "", false))
                // If no stop date is set, the current time is used.
                val stopDate: Date = stopServiceReviewFragment.activityListener?.data?.stopServiceDate ?: Date()
                reviewItems.add(ReviewItem(sessionUtils.getResourceString(R.string.sdge_calendar), stopServiceReviewFragment.getLocalizedString(R.string.ML_STOP_SERVICE_DATE), try {
                    // Formats the date as a short month name, a two-digit day and a four-digit
                    // year in the device locale. If formatting throws, the stack trace is printed
                    // and Date.toString() is shown instead.
                    SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(stopDate)
                } catch (e: Exception) {
                    e.printStackTrace()
                    stopDate.toString()
                }, false))
                val emailIcon: String = sessionUtils.getResourceString(R.string.sdge_icon_email)
                val mailingLabel: String = stopServiceReviewFragment.getLocalizedString(R.string.ML_MAILING_ADDRESS)
                val hasCca: Boolean = stopServiceReviewFragment.activityListener?.data?.hasCca == true
                // With hasCca true, the service address is shown again as the mailing address.
                // Otherwise contractAccount's toString() is used. A null hasCca counts as false.
                val mailingAddress: String = (if (hasCca) stopServiceReviewFragment.activityListener?.data?.accountInfo?.address else stopServiceReviewFragment.activityListener?.data?.contractAccount?.toString()) ?: ""
                reviewItems.add(ReviewItem(emailIcon, mailingLabel, mailingAddress, false))
                // The review rows reach the dialog as one JSON array string, not as objects. Each
                // row uses the keys written below, so renaming a key changes what the reader of
                // args.jsonString finds.
                val jsonArray = JSONArray()
                for (next in reviewItems) {
                    val jsonObject = JSONObject()
                    jsonObject.put("icon", next.icon)
                    jsonObject.put("NotificationTitle", next.title)
                    jsonObject.put("sub_title", next.subTitle)
                    jsonObject.put("IS_SECTION_HEADER", next.isSectionHeader)
                    jsonArray.put(jsonObject)
                }
                args.showReviewItems = true
                args.jsonString = jsonArray.toString()
                // The dialog's button callback goes back to the stop-service fragment through this
                // listener.
                args.callback = ServiceRequestActionListener(stopServiceReviewFragment)
                // The link to manage service requests is added only for logged-in users. Its span
                // covers the whole text, and the click is handled by ManageRequestsSpanListener.
                if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                    val manageText: String = stopServiceReviewFragment.getLocalizedString(R.string.ML_MANAGE_MY_SERVICE_REQUESTS)
                    val spannable = SpannableString(manageText)
                    spannable.setSpan(ManageRequestsSpanListener(stopServiceReviewFragment), 0, manageText.length, 33)
                    args.manageRequestVisible = true
                    args.manageRequestText = spannable
                }
                // The dialog is shown with the fragment's child manager, so it belongs to this
                // fragment rather than to the activity.
                args.show(stopServiceReviewFragment.childFragmentManager)
            }
        }
    }

    /** Returns the cached logged-in account, loading and caching it on first use. */
    private fun currentAccount(): AccountInfo {
        // The account is loaded once and cached in SharedAccountHolder.cachedAccount. Later calls return the cached value, even
        // if the session has changed since. If loading fails or finds no accounts, SharedAccountHolder.cachedAccount stays null
        // and the `!!` below throws. Callers must only get here when a logged-in account can be
        // loaded.
        if (SharedAccountHolder.cachedAccount == null) {
            // result starts as an empty list. If future.get throws and is only logged, the cast
            // below still succeeds, accounts is empty and the cached account stays null.
            var result: Any? = ArrayList<AccountInfo>()
            // A new single-thread executor is made for each load. shutdown right after submit
            // still lets the queued task finish, and then the thread ends.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                // get blocks the calling thread until the task finishes. For a LiveData observer,
                // that thread is the main thread.
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // If the task returns anything other than an ArrayList, this cast throws
            // ClassCastException.
            val accounts = result as ArrayList<AccountInfo>
            var account: AccountInfo? = null
            if (accounts.isNotEmpty()) {
                // The account marked as default wins, otherwise the first one is used. For
                // example, [A, B(default)] gives B, and [A, B] gives A.
                account = accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
            }
            SharedAccountHolder.cachedAccount = account
        }
        return SharedAccountHolder.cachedAccount!!
    }
}
