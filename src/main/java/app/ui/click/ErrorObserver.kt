/*
 * Routes each new LiveData value to the screen that created the observer. Each integer type picks
 * a branch that casts the stored fragment and the value to the classes that branch expects. The
 * branch then dismisses the progress dialog where there is one, and updates views, shows a success
 * dialog, snackbar or alert, or opens another module through the fragment's navigator or host
 * callback. The observer keeps no state of its own beyond target and type, so one instance can
 * fire any number of times. Dialog buttons are bound to dispatcher objects that get the fragment
 * or activity and a numeric id.
 */
package app.ui.click

import app.account.AccountInfo
import ui.stopservice.AccountListFragment
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import app.util2.SharedAccountHolder
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.bill.data.BillingSummary
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import com.pelnelio.sdgeemr.R
import deleteprofile.DeleteProfileCallback
import app.deleteprofile.DeleteProfileFragment
import review.SuccessFailDialog
import app.han.HanFragment
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import letters.LetterResult
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import logging.ErrorLogger
import loginhelp.LoginHelpStatus as LoginHelpResult
import loginhelpui.LoginHelpClickListener
import app.media.LoadStatus
import app.media.MediaFolder
import app.media.MediaPickerState
import app.startservice.CreateOnlineAccountFragment
import app.observers.ClickDispatcher3
import app.observers.DorriNexFragment
import account2.DeleteProfileResponse
import app.registration.RegistrationStep5Fragment
import registration.RegistrationStep5Listener
import com.pelnelio.scm.module.registration.model.RegistrationItem
import com.pelnelio.scm.module.registration.model.RegisterUserResult as RegistrationResult
import app.account4.ContractRecord
import app.account4.ServiceRequestDetails
import app.account4.ServiceRequestStatusInfo
import servicerequest.ServiceRequestStatusResponse
import services.ui.ServicesFragment
import app.cache.tasks.LoadLoginUsersTask
import maintenance.ActionClickListener.Companion.NOOP as DismissDialogListener
import app.dialogs.ServiceDialogs.DialogHelper.RequestTrackerSpan
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.ViewUtils
// The dispatchers of this package that the retry and dismiss buttons below use.

/**
 * Observer shared by several fragments; [type] selects which fragment's result handling runs.
 */
class ErrorObserver(
    fragment: Fragment,
    @JvmField val type: Int
) : Observer<Any?> {

    /** The media folder list's observer (type 0). */
    constructor(fragment: Fragment) : this(fragment, 0)

    /**
     * Held as Any so one class can serve every branch. Each branch casts it back, and the
     * constructor stores whatever fragment is passed without checking it against type, so a
     * mismatched pair throws ClassCastException at the first emission.
     */
    @JvmField
    val target: Any = fragment

    /**
     * The value is cast to the branch's class at once. A null value throws at that cast in every
     * branch except type 1, whose target class is nullable.
     */
    override fun onChanged(value: Any?) {
        // Types 0 to 11 each have their own branch. Any other number, negative ones included,
        // falls to the HanFragment branch at the end.
        when (type) {
            0 -> {
                val fragment = target as FolderFragment
                val state = value as MediaPickerState
                // The folder list is rebuilt only when loading has finished and produced items.
                // Any other status, or a finished load with no items, hides the list.
                if (state.status is LoadStatus.Loaded && state.media.isNotEmpty()) {
                    val media = state.media
                    // LinkedHashMap keeps folders in the order their first item appears in media.
                    // For example, items with bucket ids 7, 3, 7 give two folders: 7 first holding
                    // two items, then 3 holding one.
                    val groups = LinkedHashMap<Long, MediaFolder>()
                    for (item in media) {
                        val folderId = item.bucketId
                        val folderName = item.folderName
                        var group = groups[folderId]
                        if (group == null) {
                            // The folder name comes from the first item seen for that bucket.
                            // Names on later items of the same bucket are ignored.
                            group = MediaFolder(folderId, folderName)
                            groups[folderId] = group
                        }
                        group.items.add(item)
                    }
                    val folders = ArrayList(groups.values)
                    val adapter = fragment.folderAdapter
                    // Clearing before adding replaces the adapter's list instead of appending to
                    // it, so repeated emissions don't duplicate folders.
                    adapter.folders.clear()
                    adapter.folders.addAll(folders)
                    adapter.notifyDataSetChanged()
                    fragment.binding.recyclerView.visibility = View.VISIBLE
                } else {
                    fragment.binding.recyclerView.visibility = View.GONE
                }
                // The empty view shows only for a finished load with no items, and the wheel only
                // while loading. A status that is neither leaves all three views hidden.
                fragment.binding.emptyView.visibility =
                    if (state.status is LoadStatus.Loaded && state.media.isEmpty()) View.VISIBLE else View.GONE
                fragment.binding.progressWheel.visibility =
                    if (state.status is LoadStatus.Loading) View.VISIBLE else View.GONE
            }
            1 -> {
                val fragment = target as CurrentBillFragment
                val summary = value as BillingSummary?
                fragment.isReady = true
                fragment.currentBill = summary
                fragment.populateBillList()
            }
            2 -> {
                val fragment = target as DorriNexFragment
                val errorResponse = value as ErrorResponse
                fragment.dismissDialog()
                val statusCode = errorResponse.statusCode
                // Status codes 102 and 103 get a retry snackbar bound to dispatcher id 5 on this
                // fragment. Other codes show a plain message, except that responses tagged
                // GET_PAYMENT_PROFILES_TAG show nothing after the dialog is dismissed.
                if (statusCode == 102 || statusCode == 103) {
                    // A detached fragment has no activity, so no snackbar is shown in that case.
                    fragment.activity?.let { activity ->
                        SnackbarHelper.show(
                            activity = activity,
                            message = errorResponse.message,
                            duration = -2,
                            positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                            positiveListener = DispatchingClickListener(fragment, 5)
                        )
                    }
                } else if (errorResponse.tag != "GET_PAYMENT_PROFILES_TAG") {
                    fragment.showMessage(errorResponse.message)
                }
            }
            3 -> {
                val fragment = target as LoginHelpFragment
                val loginHelpResult = value as LoginHelpResult
                fragment.dismissDialog()
                // Status 1 leads to the success dialog. Any other status shows the response
                // message instead.
                if (loginHelpResult.status == 1) {
                    val args = SuccessFailDialog.Args()
                    args.buttonText = fragment.getLocalizedString(R.string.ML_RETURN_TO_LOGIN)
                    val loginHelpFor = fragment.loginHelpFor
                    // loginHelpFor 1 and 2 set different success headings, and 2 also blanks the
                    // title. Any other value still shows the dialog, but only the button text and
                    // callback are set for it here.
                    if (loginHelpFor != 1) {
                        if (loginHelpFor == 2) {
                            args.successMessage = fragment.getLocalizedString(R.string.ML_RESET_PASSWORD)
                            args.successVisible = true
                            args.setMessage(loginHelpResult.message)
                            args.setTitle("")
                            args.additionalLinkText =
                                fragment.getLocalizedString(R.string.ML_FORGOT_USERNAME).replace("?", "")
                            args.additionalLinkVisible = true
                        }
                    } else {
                        args.successMessage = fragment.getLocalizedString(R.string.ML_EMAIL_SENT)
                        args.successVisible = true
                        args.setMessage(loginHelpResult.message)
                        args.additionalLinkText =
                            fragment.getLocalizedString(R.string.ML_FORGOT_USERNAME).replace("?", "")
                        args.additionalLinkVisible = true
                    }
                    args.callback = LoginHelpClickListener(fragment)
                    // Shown through childFragmentManager, so the dialog belongs to this fragment
                    // rather than to the activity.
                    args.show(fragment.childFragmentManager)
                } else {
                    fragment.showMessage(loginHelpResult.message)
                }
            }
            4 -> {
                val fragment = target as DeleteProfileFragment
                val deleteProfileResponse = value as DeleteProfileResponse
                fragment.dismissDialog()
                // On success, a dialog highlights the server message. On failure, an alert shows
                // the same message with its positive button bound to dispatcher id 14.
                if (deleteProfileResponse.success) {
                    val args = SuccessFailDialog.Args().apply {
                        val str = deleteProfileResponse.message
                        successMessage = fragment.getLocalizedString(R.string.ML_SUCCESS)
                        successVisible = true
                        setHighlight(str)
                        buttonText = fragment.getLocalizedString(R.string.ML_DONE)
                        callback = DeleteProfileCallback(fragment)
                    }
                    val childFragmentManager = fragment.childFragmentManager
                    args.show(childFragmentManager)
                } else {
                    // requireActivity throws if the fragment is no longer attached, unlike the
                    // activity?.let checks in the other branches.
                    val requireActivity = fragment.requireActivity()
                    ScmAlertDialog.showDialog(
                        activity = requireActivity,
                        message = deleteProfileResponse.message,
                        positiveListener = ClickDispatcher2(fragment, 14)
                    )
                }
            }
            5 -> {
                val fragment = target as RegistrationStep1Fragment
                val serviceRequestStatusResponse = value as ServiceRequestStatusResponse
                fragment.dismissDialog()
                // The list is asserted non-null, so a response without one throws. An empty list
                // does nothing beyond dismissing the dialog.
                val statuses = serviceRequestStatusResponse.statuses!!
                if (statuses.size > 0) {
                    if (statuses.size > 1) {
                        // Keeps the first status seen for each account number, and a null number
                        // counts as one value. For example, accounts A, A, B give two statuses and
                        // open the multiple-account module, while A, A gives one and falls through
                        // to the single-account path.
                        val accountNumbers = HashSet<String?>()
                        val distinctStatuses = ArrayList<ServiceRequestStatusInfo>()
                        for (status in statuses) {
                            if (accountNumbers.add(status.accountNumber)) {
                                distinctStatuses.add(status)
                            }
                        }
                        if (distinctStatuses.isNotEmpty() && distinctStatuses.size > 1) {
                            // With no navigator nothing opens, but the return below still stops
                            // the single-account path from running.
                            fragment.navigator?.let { navigator ->
                                val registrationInfo = fragment.registrationInfo!!
                                val bundle = Bundle()
                                bundle.putSerializable("REG_DATA_KEY", registrationInfo)
                                bundle.putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                                navigator.openModule("STOP_SERVICE_MULTIPLE_ACCOUNT", bundle)
                            }
                            return
                        }
                    }
                    // Reached with one status, or with several that share one account number. The
                    // registration data and search data go to the verification-code module with
                    // STOP_SERVICE as the purpose.
                    val navigator = fragment.navigator ?: return
                    // Asserted non-null, so a fragment without registration info throws here.
                    val registrationInfo = fragment.registrationInfo!!
                    val bundle = Bundle()
                    bundle.putSerializable("REG_DATA_KEY", registrationInfo)
                    if ("STOP_SERVICE".equals("STOP_SERVICE", ignoreCase = true)) {
                        bundle.putString("SEARCH_BP_DATA_KEY", serviceRequestStatusResponse.searchBpData)
                    }
                    bundle.putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                    bundle.putString("OPEN_FRAGMENT_FOR_KEY", "STOP_SERVICE")
                    navigator.openModule("REG_TFA_SEND_VERIFICATION_CODE", bundle)
                }
            }
            6 -> {
                val fragment = target as RegistrationStep5Fragment
                value as RegistrationResult
                fragment.dismissDialog()
                val args = SuccessFailDialog.Args()
                args.setTitle(SessionUtils.getStringResource(R.string.sdge_right_icon_circle))
                args.successMessage = fragment.getLocalizedString(R.string.ML_SUCCESS)
                args.successVisible = true
                val highlightMessage = fragment.getLocalizedString(R.string.ML_REGISTRATION_SUCCESS_HIGHLIGHT_MESSAGE)
                // The [email] placeholder is replaced by the registered address, or removed when
                // registrationData or its email is null.
                val email = fragment.registrationData?.email ?: ""
                args.setMessage(highlightMessage.replace("[email]", email))
                args.buttonText = fragment.getLocalizedString(R.string.ML_LOGIN)
                args.callback = RegistrationStep5Listener(fragment)
                args.show(fragment.childFragmentManager)
            }
            7 -> {
                val fragment = target as TfaVerifyCodeFragment
                val registrationItem = value as RegistrationItem
                fragment.dismissDialog()
                // Code 1 either continues a pending submit or stores the item and shows its
                // message. Code 21 shows the localized session message with dispatchers on the
                // activity, ids 22 and 21. Any other code shows the item's own message.
                if (registrationItem.code.equals("1", ignoreCase = true)) {
                    // When a submit is pending, handleVerifyClick is called instead of storing the
                    // item.
                    if (fragment.isSubmitting) {
                        fragment.handleVerifyClick()
                    } else {
                        fragment.tfaCdcData = registrationItem
                        fragment.showMessageDialog(registrationItem.message)
                    }
                } else if (registrationItem.code.equals("21", ignoreCase = true)) {
                    fragment.activity?.let { fragmentActivity ->
                        ScmAlertDialog.showDialog(
                            activity = fragmentActivity,
                            message = fragment.getLocalizedString(R.string.ML_YOUR_SESSION_EXPIRE_LOGIN_TO_CONTINUE),
                            positiveListener = ClickDispatcher2(fragmentActivity, 22),
                            negativeListener = ClickDispatcher(fragmentActivity, 21)
                        )
                    }
                } else {
                    fragment.activity?.let { fragmentActivity ->
                        ScmAlertDialog.showDialog(
                            activity = fragmentActivity,
                            message = registrationItem.message
                        )
                    }
                }
            }
            8 -> {
                val fragment = target as CreateOnlineAccountFragment
                val requestStatusInfo = value as RequestStatusInfo
                fragment.dismissDialog()
                // Both checks must pass. A success for any other purpose, or any failure, does
                // nothing after the dialog is dismissed.
                if (requestStatusInfo.successStatus.equals("1", ignoreCase = true) &&
                    fragment.openFragmentFor.equals("START_SERVICE", ignoreCase = true)
                ) {
                    // The form values are copied into the pricing data before START_SERVICE_REVIEW
                    // opens. If the listener, data or pricing is null, Kotlin skips the assignment
                    // without evaluating the right-hand side.
                    fragment.startServiceListener?.data?.pricing?.username =
                        fragment.usernameField!!.filteredText
                    fragment.startServiceListener?.data?.pricing?.password =
                        fragment.passwordField!!.filteredText
                    fragment.startServiceListener?.data?.pricing?.termsAccepted =
                        fragment.binding.termsCheckBox.isChecked
                    fragment.startServiceListener?.data?.pricing?.mobile =
                        fragment.mobileField!!.filteredText
                    // If getCommCallback returns null, the values are still stored but no module
                    // opens.
                    fragment.getCommCallback()?.openModule(
                        "START_SERVICE_REVIEW",
                        Bundle().apply {
                            this.putString("OPEN_FRAGMENT_FOR", fragment.openFragmentFor)
                        }
                    )
                }
            }
            9 -> {
                val fragment = target as AccountListFragment
                val details = value as ServiceRequestDetails
                fragment.dismissDialog()
                // All of this, navigation included, is skipped while the fragment has no activity.
                fragment.activity?.let { activity ->
                    fragment.viewModel?.getData()
                    var shouldProceed = true
                    // Any status other than Y, in any letter case, stops navigation and explains
                    // why.
                    if (!details.status.equals("Y", ignoreCase = true)) {
                        shouldProceed = false
                        // The server's reason text is used when present. The localized default is
                        // used when reason or its text is null.
                        val message = details.reason?.text
                            ?: SessionUtils.getStringRes(R.string.ML_STOP_REQUEST_CAN_BE_SCHEDULE_FOR_THIS_ADDRESS)
                        // The fixed English phrase is looked for and replaced case-insensitively,
                        // so the replacement text is always found afterwards.
                        if (message.contains("Manage My Requests", ignoreCase = true)) {
                            // Show the message with the requests link made clickable
                            val targetStr = SessionUtils.getStringRes(R.string.ML_MANAGE_MY_SERVICE_REQUESTS)
                            // The span is placed on the first occurrence of targetStr after
                            // replacement. For example, with "See manage my requests." and a
                            // targetStr of "Requests list", the result is "See Requests list." and
                            // the span covers indexes 4 to 17.
                            val modified = message.replace("Manage My Requests", targetStr, ignoreCase = true)
                            val spannable = SpannableString(modified)
                            val span = RequestTrackerSpan(activity)
                            val startIndex = modified.indexOf(targetStr)
                            val index = modified.indexOf(targetStr)
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the
                            // link from joining the link.
                            spannable.setSpan(span, startIndex, targetStr.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            val listener = DismissDialogListener
                            val title = SessionUtils.getStringRes(R.string.ML_MESSAGE)
                            val buttonText = SessionUtils.getStringRes(R.string.ML_OK)
                            // The builder is used directly so the message can be spanned. The
                            // dialog cannot be cancelled and has one OK button bound to the no-op
                            // listener, with the negative button cleared.
                            val builder = ScmAlertDialog.Builder(activity)
                            builder.setTitle(title, false)
                            val controller = builder.controller
                            controller.spannedMessage = spannable
                            controller.cancelable = false
                            controller.positiveText = buttonText
                            controller.positiveListener = listener
                            controller.negativeText = null
                            controller.negativeListener = null
                            builder.build().show()
                        } else {
                            ScmAlertDialog.showDialog(
                                activity = activity,
                                message = message
                            )
                        }
                    }
                    if (shouldProceed) {
                        // Only STOP_SERVICE and TRANSFER_SERVICE navigate, in any letter case. Any
                        // other request type does nothing once the status is Y.
                        if (fragment.requestType.equals("STOP_SERVICE", ignoreCase = true)) {
                            // Stop service stores the dates and details on the view model's data.
                            // If getData returns null those writes are skipped, but SERVICE_DATE
                            // still opens, with IS_STOP_TRANSFER_KEY false.
                            fragment.viewModel?.getData()?.startDate = fragment.startDate
                            fragment.viewModel?.getData()?.endDate = fragment.endDate
                            fragment.viewModel?.getData()?.details = details
                            // A missing host returns from onChanged. That is the same as skipping,
                            // because navigation is the last step.
                            val host = fragment.commCallback ?: return
                            val key = fragment.requestType
                            val args = Bundle()
                            args.putString("OPEN_FRAGMENT_FOR", key)
                            args.putBoolean("IS_STOP_TRANSFER_KEY", false)
                            host.openModule("SERVICE_DATE", args)
                        } else if (fragment.requestType.equals("TRANSFER_SERVICE", ignoreCase = true)) {
                            // Transfer service stores the same three values on the adapter's
                            // button record and opens SERVICE_DATE with IS_STOP_TRANSFER_KEY true.
                            // A null button skips the writes, but a button of another class throws
                            // at the cast.
                            val startRecord = fragment.adapter?.getData()?.button as ContractRecord?
                            startRecord?.startDate = fragment.startDate
                            val endRecord = fragment.adapter?.getData()?.button as ContractRecord?
                            endRecord?.endDate = fragment.endDate
                            val detailsRecord = fragment.adapter?.getData()?.button as ContractRecord?
                            detailsRecord?.details = details
                            val host = fragment.commCallback ?: return
                            val key = fragment.requestType
                            val args = Bundle()
                            args.putString("OPEN_FRAGMENT_FOR", key)
                            args.putBoolean("IS_STOP_TRANSFER_KEY", true)
                            host.openModule("SERVICE_DATE", args)
                        }
                    }
                }
            }
            10 -> {
                val fragment = target as ServicesFragment
                val letterResult = value as LetterResult
                fragment.dismissDialog()
                // When ViewUtils.hasText accepts the URL, the letter opens as a PDF tagged with
                // the fragment's document type. Otherwise a not-available message is shown.
                if (ViewUtils.hasText(letterResult.url)) {
                    fragment.activity?.let { fragmentActivity ->
                        SessionUtils.openPdf(
                            fragmentActivity,
                            letterResult.url,
                            documentType = fragment.documentType
                        )
                    }
                } else {
                    fragment.showMessage(fragment.getLocalizedString(R.string.LETTER_NOT_AVAILABLE_TO_DOWNLOAD))
                }
            }
            11 -> {
                val fragment = target as ServiceAccountDetailFragment
                val requestStatusInfo = value as RequestStatusInfo
                fragment.dismissDialog()
                // Only success status 1 is acted on; a failure just dismisses the dialog. The
                // request tag picks the local change that mirrors the server, and an unknown tag
                // changes nothing but still shows the message.
                if (requestStatusInfo.successStatus.equals("1", ignoreCase = true)) {
                    val requestTag = requestStatusInfo.requestTag
                    val message = requestStatusInfo.message
                    when (requestTag) {
                        "UPDATE_NICK_NAME_TAG" -> {
                            // The new nickname goes both to the fragment's service account and to
                            // the cached account below. The account is asserted non-null.
                            fragment.serviceAccount!!.nickName = fragment.nickName
                            val name = fragment.nickName
                            // Load the signed-in users on a worker thread and cache the default one
                            if (SharedAccountHolder.cachedAccount == null) {
                                var loginUsers: Any = ArrayList<AccountInfo>()
                                // A single-thread executor runs LoadLoginUsersTask, and future.get
                                // waits for its result on the calling thread. shutdown right after
                                // submit lets the worker end once the task finishes.
                                val executor = Executors.newSingleThreadExecutor()
                                val future = executor.submit(LoadLoginUsersTask)
                                executor.shutdown()
                                try {
                                    // On interruption or task failure the empty list stays in
                                    // place, so SharedAccountHolder.cachedAccount stays null and the !! below throws.
                                    loginUsers = future.get()
                                } catch (e: InterruptedException) {
                                    ErrorLogger.log(e)
                                } catch (e: ExecutionException) {
                                    ErrorLogger.log(e)
                                }
                                @Suppress("UNCHECKED_CAST")
                                val accounts = loginUsers as ArrayList<AccountInfo>
                                // Takes the first account flagged as default, or the first in the
                                // list if none is flagged. With no accounts, null is cached.
                                var defaultUser: AccountInfo? = null
                                if (accounts.isNotEmpty()) {
                                    for (candidate in accounts) {
                                        if (candidate.isDefaultAccount) {
                                            defaultUser = candidate
                                            break
                                        }
                                    }
                                    if (defaultUser == null) {
                                        defaultUser = accounts[0]
                                    }
                                }
                                SharedAccountHolder.cachedAccount = defaultUser
                            }
                            SharedAccountHolder.cachedAccount!!.nickName = name
                            fragment.refreshDetails()
                        }
                        "MAKE_DEFAULT_ACCOUNT_TAG" -> {
                            // The flag is set on the fragment's account first, and then that same
                            // object is passed to SessionUtils.updateAccount.
                            fragment.serviceAccount!!.defaultAccount = true
                            fragment.serviceAccount?.let { serviceAccount ->
                                SessionUtils.updateAccount(serviceAccount, true)
                            }
                            fragment.refreshDetails()
                        }
                        "UPDATE_PAPER_LESS_BILL_STATUS_TAG" -> {
                            // Flips the local flag instead of reading a new value from the
                            // response, so each success toggles it exactly once.
                            fragment.serviceAccount!!.paperless = !fragment.serviceAccount!!.paperless
                            fragment.refreshDetails()
                        }
                    }
                    // Shown after every successful tag. The positive button uses dispatcher id 21
                    // and the negative one uses listener id 19, both bound to the fragment.
                    fragment.activity?.let { fragmentActivity ->
                        ScmAlertDialog.showDialog(
                            activity = fragmentActivity,
                            message = message,
                            positiveListener = DispatchingClickListener(fragment, 21),
                            negativeListener = ClickListener(fragment, 19)
                        )
                    }
                }
            }
            else -> {
                // Same status-code split as type 2, but the retry dispatcher also receives the
                // error response. All other codes get an alert, with no tag exception.
                val fragment = target as HanFragment
                val errorResponse = value as ErrorResponse
                fragment.dismissDialog()
                val statusCode = errorResponse.statusCode
                if (statusCode == 102 || statusCode == 103) {
                    fragment.activity?.let { fragmentActivity ->
                        SnackbarHelper.show(
                            activity = fragmentActivity,
                            message = errorResponse.message,
                            duration = -2,
                            positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                            positiveListener = ClickDispatcher3(errorResponse, fragment, 4)
                        )
                    }
                } else {
                    fragment.activity?.let { fragmentActivity ->
                        ScmAlertDialog.showDialog(
                            activity = fragmentActivity,
                            message = errorResponse.message
                        )
                    }
                }
            }
        }
    }
}
