/*
 * Reacts to a changed value with a single Observer whose behaviour is chosen by the integer kind
 * passed at construction. onChanged casts owner to the screen that kind serves and value to the
 * type that screen's data emits, then updates that screen. Kinds 0 through 8 each have a branch,
 * and any other kind is treated as a splash screen. Most error branches follow one pattern: status
 * 102 or 103 gets an indefinite snackbar with a retry action, and other codes get an alert dialog.
 * Kinds 0 and 8 share SharedAccountHolder.cachedAccount, which is loaded once from stored login
 * users by a blocking background task.
 */
package app.observers

import app.dialog.AccessUtil
import app.account.AccountInfo
import android.text.Spannable
import android.text.SpannableString
import android.widget.Button
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import app.payment2.AutoPayViewModel
import com.google.android.material.snackbar.Snackbar
import payment.card.BankDetailFragment
import app.bill.data.BillingSummary
import app.cca.CcaImageUtils
import app.network2.ClickDispatcher
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.sdgeemr.R
import app.click.ActivityClickListener
import app.click.BaseFragment2
import app.contract.ContractInfo
import app.account4.ContractRecord
import app.currency.CurrencyFormatter
import app.callbacks.HomeDashboardFragment
import review.SuccessFailDialog
import app.gallery.TaggedClickListener
import logging.ErrorLogger
import app.api2.ErrorResponse
import org.json.JSONArray
import org.json.JSONObject
import app.draletro.ReportOutageFragment
import app.changepassword.ChangePasswordFragment
import app.model2.AccountData
import app.model2.PaymentMethod
import app.cache.PreferenceStore
import app.review.ReviewItem
import app.flags.AddressItem
import app.flags.ServiceState
import app.cache.tasks.LoadLoginUsersTask
import app.transfer.review.ServiceLinkSpan
import app.transfer.review.ServiceRequestListener
import app.transfer.review.TransferServiceReviewFragment
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * owner is the screen object the observer acts on and kind selects the branch of onChanged that
 * runs. Both are fixed at construction, so one instance serves one screen for one kind. If owner
 * does not match kind, the first cast in the branch throws ClassCastException.
 */
class ChangeObserver2(@JvmField val owner: Any, @JvmField val kind: Int) : Observer<Any?> {
    /**
     * Exactly one branch runs per change, because each ends in return. Kinds 0 and 7 accept a null
     * value. Kind 8 casts to a nullable type but then requires non-null. The other kinds that read
     * value cast to non-null types, so a null value throws there.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 receives the list of payment methods for auto-pay enrollment, then always
                // requests the last payment history for the cached account.
                val fragment = owner as EnrollAutoPayStepOneFragment
                val result = value as ArrayList<PaymentMethod>?
                val it = EnrollAutoPayStepOneFragment.DEFAULT_INDEX
                fragment.dismissDialog()
                // If several methods are flagged default, the last one in list order wins, because
                // the loop keeps overwriting paymentMethod. On a null or empty list, the current
                // selection and its views are left unchanged.
                if (result != null && result.isNotEmpty()) {
                    for (temp in result) {
                        if (temp.isDefault)
                            fragment.paymentMethod = temp
                    }
                    fragment.updateSelectionViews()
                }
                // Progress is shown whether or not any methods came back, because the history
                // request below runs in both cases.
                fragment.showProgress()
                // SharedAccountHolder.cachedAccount is filled only once and then reused; later calls skip the blocking load
                // while it is non-null.
                if (SharedAccountHolder.cachedAccount == null) {
                    // Example of the selection written below: users [A, B(default), C] give B,
                    // users [A, C] with no default give A, and an empty list gives null.
                    var accounts: ArrayList<AccountInfo> = ArrayList()
                    // The executor has one thread to run LoadLoginUsersTask. Calling shutdown
                    // right after submit lets the queued task finish and then releases the thread.
                    // future.get blocks the thread delivering this change until the result or the
                    // failure arrives.
                    val service = Executors.newSingleThreadExecutor()
                    val future = service.submit(LoadLoginUsersTask)
                    service.shutdown()
                    try {
                        // On InterruptedException or ExecutionException the list stays empty, so
                        // SharedAccountHolder.cachedAccount stays null and the !! below throws.
                        accounts = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    // Prefer the default account, otherwise fall back to the first one
                    SharedAccountHolder.cachedAccount = if (accounts.isEmpty()) null else accounts.firstOrNull { account -> account.isDefaultAccount } ?: accounts[0]
                }
                // Throws NullPointerException when no login user is stored, because the lookup
                // above leaves SharedAccountHolder.cachedAccount null on an empty list or a failed task.
                val accountInfo: AccountInfo = SharedAccountHolder.cachedAccount!!
                val viewModel: AutoPayViewModel = fragment.viewModel
                // Nothing is read back from this call here. Its tag string is the same one that
                // kind 1 matches when it handles an error.
                viewModel.paymentRepository.fetchLastPaymentHistory("GET_LAST_PAYMENT_HISTORY_TAG", accountInfo.userId, accountInfo.accountNumber, accountInfo.bpNumber, accountInfo.utilityAccountNumber)
                return
            }
            1 -> {
                // Kind 1 handles an ErrorResponse on the pay-bill screen.
                val fragment = owner as PayBillStepOneFragment
                val response = value as ErrorResponse
                val it = PayBillStepOneFragment.DEFAULT_STATE
                // A forced-update response ends handling at once, before the dialog is dismissed
                // or any flag is set.
                if (AccessUtil.AccessChecker.handleForceUpdate(fragment.activity, response))
                    return
                // Status 102 or 103 ends with a retry snackbar backed by
                // ClickDispatcher2(fragment, 1), and none of the readiness flags below are set in
                // that case.
                if (response.statusCode == 102 || response.statusCode == 103) {
                    fragment.dismissDialog()
                    fragment.activity?.let { SnackbarHelper.show(it, response.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ClickDispatcher2(fragment, 1)) }
                    return
                }
                // Every tag except the token tag re-renders through updatePaymentDetails with the
                // fragment's current accountInfo, paymentHistory and paymentMethods. A failed
                // balance, history or profiles request still marks its own flag, so rendering goes
                // ahead with whatever data is already held.
                when (response.tag) {
                    "GET_ACCOUNT_BALANCE_TAG" -> {
                        fragment.isReady = true
                        fragment.updatePaymentDetails(fragment.accountInfo, fragment.paymentHistory, fragment.paymentMethods, true)
                        return
                    }
                    "GET_LAST_PAYMENT_HISTORY_TAG" -> {
                        fragment.isLoaded = true
                        fragment.updatePaymentDetails(fragment.accountInfo, fragment.paymentHistory, fragment.paymentMethods, true)
                        return
                    }
                    "GENERATE_PAYMENTUS_TOKEN_TAG" -> {
                        // A token-generation failure does not re-render the details. It only
                        // closes the dialog and shows the message.
                        fragment.dismissDialog()
                        fragment.showMessage(response.message)
                        return
                    }
                    "GET_PAYMENT_PROFILES_TAG" -> {
                        fragment.isViewReady = true
                        fragment.updatePaymentDetails(fragment.accountInfo, fragment.paymentHistory, fragment.paymentMethods, true)
                        return
                    }
                    else -> {
                        // An unknown tag re-renders without touching any flag.
                        fragment.updatePaymentDetails(fragment.accountInfo, fragment.paymentHistory, fragment.paymentMethods, true)
                        return
                    }
                }
            }
            2 -> {
                // Kind 2 handles an ErrorResponse on the change-password screen.
                val fragment = owner as ChangePasswordFragment
                val response = value as ErrorResponse
                val it = ChangePasswordFragment.DEFAULT_MODE
                // LoadingDialog.loadingDialog is a shared static. It is dismissed only while
                // showing, but the reference is cleared in both cases, so the next use starts from
                // null.
                val loadingDialog = LoadingDialog.loadingDialog
                if (loadingDialog != null && loadingDialog.isShowing)
                    loadingDialog.dismiss()
                LoadingDialog.loadingDialog = null
                when (response.statusCode) {
                    102, 103 -> {
                        // The retry action here is ClickDispatcher(fragment, 5). If the fragment
                        // has no activity, no snackbar is shown.
                        fragment.activity?.let { SnackbarHelper.show(it, response.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ClickDispatcher(fragment, 5)) }
                        return
                    }
                    else -> {
                        // A detached fragment has a null activity, and then no alert is shown.
                        fragment.activity?.let {
                            ScmAlertDialog.showDialog(response.message, it)
                        }
                        return
                    }
                }
            }
            3 -> {
                // Kind 3 receives a BillingSummary on the home dashboard. firstLoad is set and the
                // summary is stored before showToolbarMessages reads it together with account and
                // summary.
                val fragment = owner as HomeDashboardFragment
                val response = value as BillingSummary
                val it = HomeDashboardFragment.requestCode
                fragment.firstLoad = true
                fragment.paymentInfo = response
                fragment.showToolbarMessages(fragment.account, fragment.summary, response)
                return
            }
            4 -> {
                // In kind 4 the owner is the activity itself, so the snackbar and the dialog use
                // it directly with no null check.
                val fragment = owner as LoginActivity
                val response = value as ErrorResponse
                val it = LoginActivity.defaultValue
                if (AccessUtil.AccessChecker.handleForceUpdate(fragment, response))
                    return
                fragment.dismissLoader()
                when (response.statusCode) {
                    102, 103 -> {
                        // The retry listener is given the response as well as the activity,
                        // together with the number 5.
                        SnackbarHelper.show(fragment, response.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), TaggedClickListener(fragment, response, 5))
                        return
                    }
                    else -> {
                        // Failures tagged GET_ALL_DYNAMIC_URL_TAG only close the loader, with no
                        // alert shown.
                        if (response.tag != "GET_ALL_DYNAMIC_URL_TAG")
                            ScmAlertDialog.showDialog(response.message, fragment)
                        return
                    }
                }
            }
            5 -> {
                // Kind 5 follows the kind 2 pattern, but it closes the fragment's own dialog and
                // retries through ActivityClickListener(fragment, 12).
                val fragment = owner as ReportOutageFragment
                val response = value as ErrorResponse
                val it = ReportOutageFragment.DEFAULT_VALUE
                fragment.dismissDialog()
                when (response.statusCode) {
                    102, 103 -> {
                        fragment.activity?.let { SnackbarHelper.show(it, response.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ActivityClickListener(fragment, 12)) }
                        return
                    }
                    else -> {
                        fragment.activity?.let {
                            ScmAlertDialog.showDialog(response.message, it)
                        }
                        return
                    }
                }
            }
            6 -> {
                // Kind 6 receives bank account data and fills the bank name field from it.
                val fragment = owner as BankDetailFragment
                val data = value as AccountData
                val it = BankDetailFragment.placeholder
                // The lookup flag and the stored data are set before the deferred click below is
                // replayed, so the click handler sees the finished lookup.
                fragment.bankLookupDone = true
                fragment.dismissDialog()
                fragment.bankInfo = data
                val editText = fragment.bankNameField
                editText?.setText(data.bankName)
                // If pending is true, it is cleared and the continue button is clicked in code, so
                // a continue that was held back resumes once the bank data is in. Because pending
                // is cleared first, a handler that checks pending sees false.
                if (fragment.pending) {
                    fragment.pending = false
                    val button: Button? = fragment.binding.footer.continueButton
                    button?.performClick()
                }
                return
            }
            7 -> {
                // Kind 7 receives service addresses. The whole list, null included, is stored on
                // the fragment before counting.
                val fragment = owner as StartServiceFragment2
                val addressItems = value as ArrayList<AddressItem>?
                val it = StartServiceFragment2.REQUEST_CODE
                fragment.dismissDialog()
                fragment.addressItems = addressItems
                // Two passes split the items by meterType, compared ignoring case. An item of any
                // other type is counted in neither list.
                val electricItemList = ArrayList<AddressItem>()
                if (addressItems != null && addressItems.size > 0) {
                    val size: Int = addressItems.size
                    var i = 0
                    while (i < size) {
                        if (addressItems.get(i).meterType.equals("E", true))
                            electricItemList.add(addressItems.get(i))
                        i++
                    }
                }
                val gasItemList = ArrayList<AddressItem>()
                if (addressItems != null && addressItems.size > 0) {
                    val size: Int = addressItems.size
                    var i = 0
                    while (i < size) {
                        if (addressItems.get(i).meterType.equals("G", true))
                            gasItemList.add(addressItems.get(i))
                        i++
                    }
                }
                // Example: meter types [E, e, G, X] give "\n 2 <electric label>\n 1 <gas label>".
                // A null or empty list gives 0 for both counts.
                val eMeterText = StringBuilder()
                val attachedMeters = electricItemList.size
                eMeterText.append("\n " + attachedMeters + " " + SessionUtils.getStringRes(R.string.ML_ELECTRIC_METER)).append("\n " + gasItemList.size + " " + SessionUtils.getStringRes(R.string.ML_GAS_METER))
                fragment.binding.tvMeterCount.setText(eMeterText)
                return
            }
            8 -> {
                // Kind 8 builds and shows the success dialog after a transfer-service request,
                // using the contract list, the cached account and the fragment's task record
                // state.
                val fragment = owner as TransferServiceReviewFragment
                val contractList = value as ArrayList<ContractInfo>?
                val it = TransferServiceReviewFragment.ZERO
                fragment.dismissDialog()
                // This statement only asserts non-null. After it, contractList is smart-cast to
                // non-null for use further down.
                contractList!!
                val s = StringBuilder()
                val messageFormat = fragment.getLocalizedString(R.string.ML_TRANSFER_SERVICE_REQUEST_SUCCESS_MESSAGE)
                // This is the same one-time account load as in kind 0. Here the cached account
                // supplies the email address used in the message.
                if (SharedAccountHolder.cachedAccount == null) {
                    var accounts: ArrayList<AccountInfo> = ArrayList()
                    val service = Executors.newSingleThreadExecutor()
                    val future = service.submit(LoadLoginUsersTask)
                    service.shutdown()
                    try {
                        accounts = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    // Prefer the default account, otherwise fall back to the first one
                    SharedAccountHolder.cachedAccount = if (accounts.isEmpty()) null else accounts.firstOrNull { account -> account.isDefaultAccount } ?: accounts[0]
                }
                val accountInfo: AccountInfo = SharedAccountHolder.cachedAccount!!
                // String.replace swaps every [email] placeholder in the localized message for the
                // account's emailId, and a newline is then appended.
                val dialogMessage: String = s.append(messageFormat.replace("[email]", accountInfo.emailId, false)).append('\n').toString()
                val args = SuccessFailDialog.Args()
                args.successMessage = fragment.getLocalizedString(R.string.ML_SUCCESS)
                args.successVisible = true
                // recyclerList is read as a ServiceState. A null anywhere in the chain gives a
                // null moveIn and empty strings for the logo and colours below.
                val moveInInfo = (fragment.taskRecordState?.data?.recyclerList as ServiceState?)?.moveIn
                val ccaImages = CcaImageUtils.getCcaImages(moveInInfo?.logo ?: "", fragment.hasYesFlag())
                // hasYesFlag chooses both the image set and the info type passed to getCcaInfo: 1
                // when it is true, 3 otherwise.
                val logoType = if (fragment.hasYesFlag()) 1 else 3
                args.setOptions(true, items = ccaImages, ccaInfo = CcaImageUtils.getCcaInfo(logoType, moveInInfo?.greenColor ?: "", moveInInfo?.blueColor ?: "", moveInInfo?.orangeColor ?: ""))
                args.showCcaInfo = BaseFragment2.sEnabled
                args.setMessage(dialogMessage)
                args.buttonText = fragment.getLocalizedString(R.string.ML_DONE)
                // The review list has two sections, each opened by a header item with an empty
                // icon and subtitle. The stop section holds address, account number and date. The
                // start section holds address, account number, date, charge and, when required,
                // the deposit.
                val reviewList = ArrayList<ReviewItem>()
                val stopServiceSummary = fragment.getLocalizedString(R.string.ML_STOP_SERVICE_SUMMARY)
                reviewList.add(ReviewItem("", stopServiceSummary, "", true))
                // The contract comes from data.button cast to ContractRecord. When it is missing,
                // the address and account number are empty and the stop date falls back to the
                // current time.
                val contract = (fragment.taskRecordState?.data?.button) as ContractRecord?
                reviewList.add(ReviewItem(SessionUtils.getStringResource(R.string.sdge_icon_location), fragment.getLocalizedString(R.string.ML_SERVICE_ADDRESS), contract?.details?.getFullAddress() ?: "", false))
                reviewList.add(ReviewItem(SessionUtils.getStringResource(R.string.sdge_home_icon), fragment.getLocalizedString(R.string.ML_ACCOUNT_NUMBER), contract?.details?.accountNumber ?: "", false))
                val date: Date = contract?.stopDate ?: Date()
                // The date is formatted as MMM dd, yyyy in the default locale. If formatting
                // throws, Date.toString() is used instead.
                val dateFormat: String = try {
                    val locale: Locale = Locale.getDefault()
                    val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy", locale)
                    simpleDateFormat.format(date)
                } catch (e: Exception) {
                    e.printStackTrace()
                    date.toString()
                }
                reviewList.add(ReviewItem(SessionUtils.getStringResource(R.string.sdge_calendar), fragment.getLocalizedString(R.string.ML_STOP_SERVICE_DATE), dateFormat, false))
                val startServiceSummary = fragment.getLocalizedString(R.string.ML_START_SERVICE_SUMMARY)
                reviewList.add(ReviewItem("", startServiceSummary, "", true))
                val serviceState = fragment.taskRecordState?.data?.recyclerList as ServiceState?
                reviewList.add(ReviewItem(SessionUtils.getStringResource(R.string.sdge_icon_location), fragment.getLocalizedString(R.string.ML_SERVICE_ADDRESS), serviceState?.address?.addressLine ?: "", false))
                // The start account number is the first contract's contractAccount, or empty when
                // the list has no entries.
                reviewList.add(ReviewItem(SessionUtils.getStringResource(R.string.sdge_icon_location), fragment.getLocalizedString(R.string.ML_ACCOUNT_NUMBER), if (contractList.size > 0) contractList.get(0).contractAccount else "", false))
                val date1: Date = serviceState?.date ?: Date()
                val startDateFormat: String = try {
                    val locale: Locale = Locale.getDefault()
                    val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy", locale)
                    simpleDateFormat.format(date1)
                } catch (e: Exception) {
                    e.printStackTrace()
                    date1.toString()
                }
                reviewList.add(ReviewItem(SessionUtils.getStringResource(R.string.sdge_calendar), fragment.getLocalizedString(R.string.ML_START_SERVICE_DATE), startDateFormat, false))
                // The service charge goes through formatAmount with 2 as the second argument even
                // when it is absent, in which case an empty string is passed.
                reviewList.add(ReviewItem(SessionUtils.getStringResource(R.string.sdge_dollar_icon), fragment.getLocalizedString(R.string.ML_SERVICE_CHARGE), CurrencyFormatter.Companion.formatAmount(serviceState?.moveIn?.serviceCharge ?: "", 2), false))
                val depositRequired: String? = serviceState?.moveIn?.depositRequired
                // equals on a nullable String with ignoreCase returns false for null, so only "Y"
                // or "y" adds the deposit row.
                if (depositRequired.equals("Y", true)) {
                    val depositAmount: String = serviceState?.moveIn?.depositAmount ?: ""
                    reviewList.add(ReviewItem(SessionUtils.getStringResource(R.string.sdge_dollar_icon), fragment.getLocalizedString(R.string.ML_DEPOSIT_AMOUNT), CurrencyFormatter.Companion.formatAmount(depositAmount, 2), false))
                }
                // The items are serialized into a JSON array string under the keys icon,
                // NotificationTitle, sub_title and IS_SECTION_HEADER, and the dialog receives that
                // string as jsonString.
                val jsonArray = JSONArray()
                for (reviewItem in reviewList) {
                    val jsonObject = JSONObject()
                    jsonObject.put("icon", reviewItem.icon)
                    jsonObject.put("NotificationTitle", reviewItem.title)
                    jsonObject.put("sub_title", reviewItem.subTitle)
                    jsonObject.put("IS_SECTION_HEADER", reviewItem.isSectionHeader)
                    jsonArray.put(jsonObject)
                }
                val reviewString: String = jsonArray.toString()
                args.showReviewItems = true
                args.jsonString = reviewString
                args.pricingPlanVisible = true
                args.callback = ServiceRequestListener(fragment)
                // Only when the login preference is true does the dialog get the manage-requests
                // link. The span covers the whole text, so a tap anywhere on it reaches
                // ServiceLinkSpan.
                val isLogin = PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")
                if (isLogin) {
                    val manageServiceRequests = fragment.getLocalizedString(R.string.ML_MANAGE_MY_SERVICE_REQUESTS)
                    val spannable = SpannableString(manageServiceRequests)
                    spannable.setSpan(ServiceLinkSpan(fragment), 0, manageServiceRequests.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    args.manageRequestVisible = true
                    args.manageRequestText = spannable
                }
                // The dialog is shown through childFragmentManager, so it is attached to this
                // fragment rather than to its activity.
                val fm = fragment.childFragmentManager
                args.show(fm)
                return
            }
            else -> {
                // Any kind outside 0 to 8 lands here. value is ignored and owner must be a
                // SplashActivity.
                val fragment = owner as SplashActivity
                val it = maintenance.MaintenanceDialogFragment.DEFAULT_VALUE
                fragment.decideNextStep()
                return
            }
        }
    }
}
