/*
 * Routes each LiveData emission to one screen-specific handler, picked by the integer kind fixed
 * at construction. Each branch casts the target to the screen type for that kind, and the emitted
 * value to the payload that screen expects. Most branches first dismiss the screen's progress
 * dialog, then show a message, navigate, open a dialog or start a follow-up request. The error
 * branches share one pattern: codes 102 and 103 get an indefinite Snackbar with a retry action,
 * and any other code gets an alert dialog. Any kind outside 0 to 10 is handled as the HAN device
 * case.
 */
package app.observers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.dialog.AccessUtil
import app.account.AccountInfo
import app.accountlist.AccountListItem
import app.bill.chart.MultiActionClickListener
import app.bill.data.BillHistoryField
import app.bill.data.BillHistoryItem
import app.billing4.EnrollmentResult
import app.billing4.PricingPlanData
import app.cache.tasks.LoadLoginUsersTask
import app.click.ClickDispatcher2
import app.click.DispatchClickListener
import app.click.GuardedClickListener
import app.datepicker.ApplianceReviewFragment
import app.enrollment.EnrollPricingPlanFragment
import app.enrollment.EnrollmentCallback
import app.han.HanFragment
import app.han.HanState
import com.google.android.material.snackbar.Snackbar
import logging.ErrorLogger
import app.navigation.NavigationHost
import app.cache.PreferenceStore
import com.pelnelio.scm.module.registration.model.RegistrationData as RegistrationInfo
import com.pelnelio.scm.module.registration.model.RegistrationResult
import app.requesttracker.ServiceDateFragment
import app.review.ReviewItem
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.billing3.ServiceAccount
import review.SuccessFailDialog
import usage.chart2.UsageHistoryFragment
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.sdgeemr.R
import pdf.RemotePdfData
import ui.stopservice.AccountListFragment
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

import app.notification.preferences.NotificationPreferenceFragment2
// Shared observer; [kind] selects which screen handles the emitted value held by [target].
class TaggedObserver(val target: Any, val kind: Int) : Observer<Any> {
    /**
     * Nothing checks that kind and target agree, so a mismatched pair fails with
     * ClassCastException at the first cast in the chosen branch. The emitted value is cast the
     * same way and must be the payload type that branch expects.
     */
    override fun onChanged(o: Any) {
        when (kind) {
            0 -> {
                // Kind 0 takes bill history items and uses only the first item to find an invoice
                // id for a PDF download.
                var fragment = target as CurrentBillFragment
                val result: ArrayList<BillHistoryItem> = o as ArrayList<BillHistoryItem>
                val msg: String
                // Dismissing before any branching closes the dialog on every path, including the
                // early return below.
                fragment.dismissDialog()
                // An empty list gives the "not available" message. A non-empty list whose first
                // item has no usable invoice id gives the "no invoice id" message instead.
                if (result.size > 0) {
                    var billHistoryFields: ArrayList<BillHistoryField>? = result[0].fields
                    var billHistoryItem: BillHistoryField? = null
                    if (billHistoryFields != null) {
                        for (i in billHistoryFields.indices) {
                            // The field name is matched without regard to case, and the first
                            // match wins; fields after it and all later history items are ignored.
                            if (billHistoryFields[i].name.equals("INVOICE_ID", true)) {
                                billHistoryItem = billHistoryFields[i]
                                break
                            }
                        }
                    }
                    // If the matched field holds, for example, "12345", the PDF for "12345" is
                    // requested and the method returns without showing a message. A null, blank or
                    // missing field selects the error string instead.
                    msg = if (ViewUtils.hasText(billHistoryItem?.value)) {
                        fragment.requestBillPdf(billHistoryItem?.value.orEmpty(), "")
                        // Because return ends the method, this arm never assigns msg, so no
                        // message is shown after a PDF request starts.
                        return
                    } else {
                        fragment.getLocalizedString(R.string.ML_DOWNLOAD_PDF_NO_INVOICE_ID_ERROR)
                    }
                } else {
                    msg = SessionUtils.getStringRes(R.string.ML_BILL_PDF_NOT_AVAILABLE)
                }
                // Reached only when no PDF was requested, carrying whichever of the two error
                // strings was chosen.
                fragment.showMessage(msg)
            }
            1 -> {
                // Kind 1 reports the result of a notification preference request in an alert
                // dialog.
                var fragment = target as NotificationPreferenceFragment2
                var requestStatusInfo: RequestStatusInfo = o as RequestStatusInfo
                // The loading dialog is a shared static: it is dismissed only if it is showing,
                // and it is always cleared so later code does not find a stale instance.
                val loadingDialog = LoadingDialog.loadingDialog
                if (loadingDialog != null && loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                LoadingDialog.loadingDialog = null
                var msg = requestStatusInfo.message
                // If the fragment is no longer attached to an activity, the message is dropped.
                fragment.getActivity()?.let {
                    // Only the message, the activity and two click listeners, built with codes 14
                    // and 16, are filled in; every other positional slot is null or false, so
                    // moving an argument changes what it means.
                    ScmAlertDialog.showDialog(
                        msg,
                        it,
                        null,
                        false,
                        null,
                        DispatchClickListener(fragment, 14),
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        ClickDispatcher2(fragment, 16),
                        null,
                        null,
                        false
                    )
                }
            }
            2 -> {
                // Kind 2 runs when a remote PDF is ready. It loads the file from its destination
                // path and then hides the progress bar, if the layout has one.
                var pdfViewerActivity = target as PDFViewerActivity
                var remotePdfData: RemotePdfData = o as RemotePdfData
                pdfViewerActivity.loadPdf(remotePdfData.getDestinationPath())
                val progressBar: View? = pdfViewerActivity.getBinding().progressBar
                progressBar?.setVisibility(View.GONE)
            }
            3 -> {
                // Kind 3 handles a pricing plan enrollment result. Only success opens the result
                // dialog; on failure the branch only dismisses the progress dialog.
                var enrollPricingPlanFragment = target as EnrollPricingPlanFragment
                var enrollmentResult: EnrollmentResult = o as EnrollmentResult
                enrollPricingPlanFragment.dismissDialog()
                if (enrollmentResult.getSuccess()) {
                    var args: SuccessFailDialog.Args = SuccessFailDialog.Args()
                    // Meter type is compared exactly to "E" and "G". Missing meter data makes both
                    // flags false.
                    val isElectric: Boolean = enrollPricingPlanFragment.meterData?.meterType == "E"
                    val isGas: Boolean = enrollPricingPlanFragment.meterData?.meterType == "G"
                    args.setOptions(true, isElectric, isGas)
                    args.setSuccessMessage(enrollPricingPlanFragment.getLocalizedString(R.string.ML_SUCCESS))
                    args.setSuccessVisible(true)
                    var thankYouMessage: String = enrollPricingPlanFragment.getLocalizedString(R.string.ML_THANK_FOR_ENROLL_PRICING_PLAN)
                    val planData: PricingPlanData? = enrollPricingPlanFragment.planData
                    val rateCategoryName: String = planData?.getRateCategoryName() ?: ""
                    // The "[planname]" placeholder is replaced with the rate category name, or
                    // with "" when plan data or the name is null. For example, "Thank you for
                    // enrolling in [planname]" with the name "Plan A" becomes "Thank you for
                    // enrolling in Plan A".
                    args.setHighlight(thankYouMessage.replace("[planname]", rateCategoryName))
                    args.setButtonText(enrollPricingPlanFragment.getLocalizedString(R.string.ML_DONE))
                    // The three review rows are account number, pricing plan, and usage with cost.
                    // Their text is read from the fragment's current views, so it shows whatever
                    // those views display at this moment.
                    var reviewItems: ArrayList<ReviewItem> = ArrayList<ReviewItem>()
                    val icon: String = enrollPricingPlanFragment.getString(R.string.sdge_icon_account_box)
                    var accountTitle: String = SessionUtils.getStringRes(R.string.ML_ACCOUNT_NUMBER)
                    var accountNumber: String = enrollPricingPlanFragment.getBinding().accountNumberText.getText().toString()
                    reviewItems.add(ReviewItem(icon, accountTitle, accountNumber, false))
                    val icon2: String = enrollPricingPlanFragment.getString(R.string.sdge_icon_access_time)
                    var planTitle: String = SessionUtils.getStringRes(R.string.ML_PRICING_PLAN)
                    val planData2: PricingPlanData? = enrollPricingPlanFragment.planData
                    val rateCategoryName2: String = planData2?.getRateCategoryName() ?: ""
                    reviewItems.add(ReviewItem(icon2, planTitle, rateCategoryName2, false))
                    val icon3: String = enrollPricingPlanFragment.getString(R.string.sdge_icon_offline_bolt)
                    var usageText: String = enrollPricingPlanFragment.getBinding().usageText.getText().toString()
                    var costText: String = enrollPricingPlanFragment.getBinding().costText.getText().toString()
                    reviewItems.add(ReviewItem(icon3, usageText, costText, false))
                    // The rows reach the dialog as one JSON string. Each object uses the keys
                    // icon, NotificationTitle, sub_title and IS_SECTION_HEADER, so renaming a key
                    // changes the data the dialog receives.
                    var reviewItemsJson: JSONArray = JSONArray()
                    for (reviewItem: ReviewItem in reviewItems) {
                        var itemJson: JSONObject = JSONObject()
                        itemJson.put("icon", reviewItem.getIcon())
                        itemJson.put("NotificationTitle", reviewItem.getTitle())
                        itemJson.put("sub_title", reviewItem.getSubTitle())
                        itemJson.put("IS_SECTION_HEADER", reviewItem.getSectionHeader())
                        reviewItemsJson.put(itemJson)
                    }
                    var reviewItemsString: String = reviewItemsJson.toString()
                    args.setShowReviewItems(true)
                    args.setJsonString(reviewItemsString)
                    args.setCallback(EnrollmentCallback(enrollPricingPlanFragment))
                    var childFragmentManager: FragmentManager = enrollPricingPlanFragment.getChildFragmentManager()
                    // Showing the dialog through the fragment's child fragment manager ties it to
                    // the enrollment fragment rather than to the activity.
                    args.show(childFragmentManager)
                    return
                }
            }
            4 -> {
                // Kind 4 moves on from registration step one to either step two or two-factor
                // verification.
                var registrationStep1Fragment = target as RegistrationStep1Fragment
                var registrationResult: RegistrationResult = o as RegistrationResult
                registrationStep1Fragment.dismissDialog()
                // A result with null data throws IllegalStateException here, before any navigation
                // happens.
                checkNotNull(registrationResult.getData())
                var navigationHost: NavigationHost? = null
                // Only when both first and last name are blank does the flow go to step two. If
                // either name is present, it goes to sending a verification code, and the first
                // page date is added to the bundle.
                if (ViewUtils.isBlankText(registrationResult.getFirstName()) && ViewUtils.isBlankText(
                        registrationResult.getLastName()
                    )
                ) {
                    navigationHost = registrationStep1Fragment.getNavigator()
                    // Without a navigator, nothing happens and no message is shown.
                    if (navigationHost != null) {
                        // The not-null assertion throws if the fragment's registration info is
                        // null.
                        val registrationInfo: RegistrationInfo = registrationStep1Fragment.registrationInfo!!
                        val bundle = Bundle()
                        bundle.putSerializable("REG_DATA_KEY", registrationInfo)
                        navigationHost.navigate("REG_STEP_TWO", bundle)
                    }
                } else {
                    navigationHost = registrationStep1Fragment.getNavigator()
                    if (navigationHost != null) {
                        val registrationInfo2: RegistrationInfo = registrationStep1Fragment.registrationInfo!!
                        val bundle2 = Bundle()
                        bundle2.putSerializable("REG_DATA_KEY", registrationInfo2)
                        bundle2.putString("FIRST_PAGE_DATE_KEY", registrationResult.getFirstPageDate())
                        navigationHost.navigate("REG_TFA_SEND_VERIFICATION_CODE", bundle2)
                    }
                }
            }
            5 -> {
                // Kind 5 handles a two-factor code request. Only a success status of "1", compared
                // without regard to case, leads to any action.
                var tfaVerifyCodeFragment = target as TfaVerifyCodeFragment
                var requestStatusInfo2: RequestStatusInfo = o as RequestStatusInfo
                tfaVerifyCodeFragment.dismissDialog()
                if (requestStatusInfo2.getSuccessStatus()
                        .equals("1", ignoreCase = true)
                ) {
                    // When the fragment is not submitting, the server message is shown and the
                    // branch returns. When it is submitting, the verify action runs again instead.
                    if (!tfaVerifyCodeFragment.isSubmitting()) {
                        tfaVerifyCodeFragment.showMessageDialog(requestStatusInfo2.message)
                        return
                    }
                    tfaVerifyCodeFragment.handleVerifyClick()
                }
            }
            6 -> {
                // Kind 6 shows appliance review errors. A retry Snackbar for codes 102 and 103
                // carries the error and the fragment, with action 2.
                var applianceReviewFragment = target as ApplianceReviewFragment
                var errorResponse: ErrorResponse = o as ErrorResponse
                applianceReviewFragment.dismissDialog()
                // This branch reads code, while the splash branch reads statusCode.
                when (errorResponse.code) {
                    102, 103 -> {
                        applianceReviewFragment.getActivity()?.let {
                            SnackbarHelper.show(
                                it,
                                errorResponse.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringRes(R.string.ML_RETRY),
                                MultiActionClickListener(errorResponse, applianceReviewFragment, 2)
                            )
                        }
                    }
                    else -> applianceReviewFragment.getActivity()?.let {
                        ScmAlertDialog.showDialog(
                            errorResponse.message,
                            it
                        )
                    }
                }
            }
            7 -> {
                // Kind 7 follows the same error pattern as kind 6, for the service date screen.
                var serviceDateFragment = target as ServiceDateFragment
                var errorResponse2: ErrorResponse = o as ErrorResponse
                serviceDateFragment.dismissDialog()
                when (errorResponse2.code) {
                    102, 103 -> {
                        serviceDateFragment.getActivity()?.let {
                            SnackbarHelper.show(
                                it,
                                errorResponse2.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringRes(R.string.ML_RETRY),
                                DatePickerFragment(errorResponse2, serviceDateFragment, 2)
                            )
                        }
                    }
                    else -> serviceDateFragment.getActivity()?.let {
                        ScmAlertDialog.showDialog(
                            errorResponse2.message,
                            it
                        )
                    }
                }
            }
            8 -> {
                // Kind 8 shows the account list and picks the selected account. The first item is
                // the default choice, replaced by the cached logged-in account when one matches.
                var accountListFragment: AccountListFragment = target as AccountListFragment
                var arraylist: ArrayList<AccountListItem> = o as ArrayList<AccountListItem>
                accountListFragment.dismissDialog()
                // The accounts are set before selection, and showAccounts at the end runs even
                // when the list is empty.
                accountListFragment.setAccounts(arraylist)
                if (arraylist.size > 0) {
                    var selected: AccountListItem = arraylist[0]
                    arraylist[0].setSelected(true)
                    // The cached account lookup applies only when the stored login flag is true.
                    // Otherwise the first item stays selected.
                    if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {

                        // Load the logged-in user's accounts once and cache the default one
                        if (app.util2.SharedAccountHolder.cachedAccount == null) {
                            // The task is submitted to a single-thread executor, and future.get()
                            // holds the calling thread until the task returns or fails.
                            var task = LoadLoginUsersTask
                            var loadResult :Any
                            // This empty-list default is what survives an interrupted or failed
                            // load, which leaves no users and a null cached account.
                            loadResult = ArrayList<AccountInfo>()

                            val service = Executors.newSingleThreadExecutor()
                            val future = service.submit(task)
                            // Shutting down right after submitting still lets the queued task run
                            // to the end, and the thread stops afterward.
                            service.shutdown()
                            try{
                                loadResult = future.get()
                            }catch (e : InterruptedException){
                                ErrorLogger.log(e)
                            }catch (e : ExecutionException){
                                ErrorLogger.log(e)
                            }
                            val users = loadResult as ArrayList<AccountInfo>
                            var currentAccount : AccountInfo? = null
                            if(users.isNotEmpty()){
                                for(item in users){
                                    // The first user marked as default wins, and the first user is
                                    // the fallback. For example, users [A, B default, C default]
                                    // give B, and [A, B] with no default gives A.
                                    if(item.isDefaultAccount){
                                        currentAccount = item
                                        break
                                    }
                                }
                                if(currentAccount == null){
                                    currentAccount = users[0]
                                }
                            }
                            // A null value is stored when no users load. Because the check above
                            // tests for null, the load runs again on the next emission.
                            app.util2.SharedAccountHolder.cachedAccount = currentAccount

                        }
                        // The cached account may be null, for example when no users loaded;
                        // then the first item stays the selection.
                        var serverAccount = app.util2.SharedAccountHolder.cachedAccount
                        if (serverAccount != null) {
                            var accountNumber = serverAccount.utilityAccountNumber

                            val size: Int = arraylist.size
                            for(i in 0..<size){
                                // Each item's flag is set by a case-insensitive number match,
                                // which clears the preset flag on item 0 when it does not match.
                                // With [X, Y] and a cached number equal to Y's, X becomes false
                                // and Y becomes true and selected. If nothing matches, no item is
                                // flagged, but selected stays item 0. If several match, all are
                                // flagged and the last one becomes selected.
                                arraylist[i].isSelected = arraylist[i].utilityAccountNumber.equals(accountNumber,true)
                                if(arraylist[i].isSelected) selected = arraylist[i]
                            }
                        }
                    }
                    // The old selection's linked account is cleared before the new one replaces
                    // it.
                    var previous: AccountListItem? = accountListFragment.selectedAccount
                    if (previous != null) {
                        previous.setLinkedAccount(null)
                    }
                    accountListFragment.selectedAccount = selected
                    accountListFragment.selectAccount(selected)
                }
                accountListFragment.showAccounts(arraylist)
            }
            9 -> {
                // Kind 9 handles splash screen errors.
                var launcherActivity = target as SplashActivity
                var errorResponse5: ErrorResponse = o as ErrorResponse
                // When the force-update check returns true, nothing else runs, not even dismissing
                // the loader.
                if (!AccessUtil.AccessChecker.handleForceUpdate(launcherActivity, errorResponse5)) {
                    launcherActivity.dismissLoader()
                    when (errorResponse5.statusCode) {
                        102, 103 -> SnackbarHelper.show(
                            launcherActivity,
                            errorResponse5.message,
                            Snackbar.LENGTH_INDEFINITE,
                            SessionUtils.getStringRes(R.string.ML_RETRY),
                            ClickListener(launcherActivity, errorResponse5, 5)
                        )
                        else -> ScmAlertDialog.showDialog(
                            errorResponse5.message,
                            launcherActivity
                        )
                    }
                }
            }
            10 -> {
                // Kind 10 handles usage history errors. Codes 102 and 103 get a retry Snackbar
                // using the retry string and a guarded listener with code 16.
                var usageHistoryFragment = target as UsageHistoryFragment
                var errorResponse6: ErrorResponse = o as ErrorResponse
                usageHistoryFragment.dismissDialog()
                when (errorResponse6.code) {
                    102, 103 -> usageHistoryFragment.getActivity()?.let {
                            SnackbarHelper.show(
                                it,
                                errorResponse6.message,
                                Snackbar.LENGTH_INDEFINITE,
                                SessionUtils.getStringResource(R.string.retry),
                                GuardedClickListener(usageHistoryFragment, 16)
                            )
                        }
                    else -> {
                        // For any other code, the request tag decides. A meter data failure
                        // updates the empty state with false, and a daily event failure still
                        // marks daily data as loaded and redraws it. Any other tag shows the
                        // message in a dialog.
                        when (errorResponse6.tag) {
                            "GET_METER_DATA_TAG" -> {
                                usageHistoryFragment.updateEmptyState(false)
                                return
                            }
                            "GET_RYU_EVENT_BY_DAY_TAG" -> {
                                usageHistoryFragment.setDailyLoaded(true)
                                // The not-null assertion throws if no usage data has been stored
                                // yet.
                                usageHistoryFragment.showUsageData(usageHistoryFragment.getUsageData()!!)
                                return
                            }
                            else -> usageHistoryFragment.getActivity()?.let {
                                ScmAlertDialog.showDialog(
                                    errorResponse6.message,
                                    it
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // This is every kind not listed above. It receives a service account and posts a
                // HAN device add request built from the account's fields.
                var hanFragment = target as HanFragment
                val it: ServiceAccount = o as ServiceAccount
                hanFragment.dismissDialog()
                // The caller's dialog is dismissed, and the fragment's own progress display stays
                // up while the post runs.
                hanFragment.showProgress()
                var hanViewModel = hanFragment.hanViewModel
                // The cast fails if the view model's state holds no HanState.
                var hanState: HanState = hanViewModel.state.value as HanState
                // Values may be null, so any account field that is missing is sent as a null entry
                // under its key.
                val hashMap: HashMap<String, String?> = HashMap()
                hashMap["account_number"] = it.accountNumber
                hashMap["first_name"] = it.firstName
                hashMap["last_name"] = it.lastName
                hashMap["service_address_1"] = it.serviceAddress1
                hashMap["service_address_2"] = it.serviceAddress2
                hashMap["service_city"] = it.serviceCity
                hashMap["service_state"] = it.serviceState
                hashMap["service_zip"] = it.serviceZip
                hashMap["email_address"] = it.emailAddress
                hashMap["meter_serial_number"] = it.meterSerialNumber
                hashMap["premise_id"] = it.premiseId
                hashMap["service_point_id"] = it.servicePointId

                // The ADD_HAN_DEVICE_TAG tag travels with the request so its response can be
                // matched to this call.
                hanState.post(
                    "https://dev.example/CEVIA-device/api/DeviceProvision/Add",
                    "ADD_HAN_DEVICE_TAG",
                    hashMap
                )
            }
        }
    }
}
