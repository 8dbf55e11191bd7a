/*
 * Routes a tap to one of several screens by kind, casting owner and data to the pair that kind
 * expects; a mismatched pair throws ClassCastException when clicked. Kinds 1 and 6 first fill
 * SharedAccountHolder.cachedAccount, which is shared across taps, by running LoadLoginUsersTask on
 * a fresh executor and waiting for it. They then use that account to build a payment request.
 * Kinds 2, 8 and the fallback branch take an ErrorResponse as owner and call the fragment method
 * matching its tag, while the others open a dialog, a link or a login check.
 */
package app.gallery

import android.app.Activity
import android.view.View

import app.util2.SharedAccountHolder

import app.account.AccountInfo as LoginAccount
import app.cache.tasks.LoadLoginUsersTask
import app.datepicker.ApplianceModelListener
import logging.ErrorLogger
import app.cache.PreferenceStore
import app.selection.ItemSelectionDialogFragment
import app.util2.LoadingDialog
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ScmAlertDialog
import com.pelnelio.sdgeemr.R

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class TaggedClickListener(
    val owner: Any,
    val data: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = owner as app.gallery.FolderAdapter
                val folder = data as app.media.MediaFolder
                // Folder taps from FolderAdapter end here and only forward the folder to the
                // adapter's presenter.
                adapter.presenter.onEvent(folder)
            }
            1 -> {
                val fragment = owner as com.pelnelio.scm.module.billing.view.BillingHistoryFragment
                val billingContext = data as app.billing.delegate.BillingContext
                // Progress is shown before any account load; when no account is cached yet, that
                // load blocks this thread until the task ends.
                fragment.showProgress()
                // Load the stored accounts once, preferring the default one
                if (SharedAccountHolder.cachedAccount == null) {
                    var result: Any = ArrayList<Any>()
                    // Calling shutdown right after submit lets the single task finish while
                    // refusing new ones, so the thread ends once the load is done.
                    val service = Executors.newSingleThreadExecutor()
                    val future = service.submit(LoadLoginUsersTask)
                    service.shutdown()
                    try {
                        // get waits for the task. An interrupt, or a failure inside the task, is
                        // logged and leaves result as an empty list.
                        result = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    val accounts = result as ArrayList<*>
                    // The first account flagged as default wins, otherwise the first in the list;
                    // an empty list leaves SharedAccountHolder.cachedAccount null.
                    SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                        (accounts.firstOrNull { (it as LoginAccount).isDefaultAccount } ?: accounts[0]) as LoginAccount
                    } else {
                        null
                    }
                }
                // An account must be cached by this point; if the load gave no accounts, the !!
                // throws NullPointerException.
                val account = SharedAccountHolder.cachedAccount!!
                // The request combines the cached account's ids and names with the amount, bank
                // account, execution date and document id carried by billingContext.
                fragment.makePaymentViewModel.createPayment(
                    "CANCEL_PAYMENT_TAG",
                    "2",
                    account.userId,
                    account.bpNumber,
                    account.utilityAccountNumber,
                    billingContext.amount,
                    billingContext.bankAccountId,
                    billingContext.executionDate,
                    account.firstName,
                    account.lastName,
                    "1",
                    billingContext.paymentDocumentId
                )
            }
            2 -> {
                val response = owner as app.api2.ErrorResponse
                val fragment = data as app.observers.EnrollAutoPayStepOneFragment
                // Only the GET_PAYMENT_PROFILES_TAG tag leads to fetchPaymentProfiles; any other
                // tag is ignored.
                if (response.tag == "GET_PAYMENT_PROFILES_TAG") {
                    fragment.fetchPaymentProfiles()
                }
            }
            3 -> {
                val holder = owner as app.bill.chart.NestedFragmentHolder
                val legend = data as app.bill.chart.LegendDetail
                // The holder's view must belong to an Activity, since its context is cast to one
                // to build the dialog.
                val activity = holder.view.context as Activity
                val builder = ScmAlertDialog.Builder(activity).apply {
                    val resolver = ResourceStrings
                    // legend.flag picks the label. With flag true and ccaLabel "X", a "[CCA]"
                    // placeholder in the title becomes "X"; otherwise legend.label is used, and
                    // the message below applies the same choice.
                    val ccaText = if (legend.flag) legend.ccaLabel else legend.label
                    setTitle(
                        resolver.getStringRes(R.string.ML_CCA_GENERATION_CHARGES).replace("[CCA]", ccaText),
                        true
                    )
                    val message = resolver.getStringRes(R.string.ML_PLS_SEE_CCA_PORTION)
                        .replace("[CCA]", if (legend.flag) legend.ccaLabel else legend.label)
                    setMessage(message)
                    // Marks the dialog as not cancelable, gives it one positive button with no
                    // listener, and flags the text for HTML.
                    params.cancelable = false
                    val okText = resolver.getStringRes(R.string.ML_OK)
                    params.positiveText = okText
                    params.positiveListener = null
                    params.useHtml = true
                }
                builder.build().show()
            }
            4 -> {
                val cell = owner as app.education.EducationCell
                val tile = data as app.billing2.DashboardTiles.DashboardTile
                val resolver = ResourceStrings
                val context = cell.view.context
                // The tile's link is opened through the cell's own view context.
                resolver.openExternalUrl(context, tile.link)
            }
            5 -> {
                val activity = owner as com.pelnelio.scm.module.login.view.LoginActivity
                val response = data as app.api2.ErrorResponse
                // The response tag must be non-null, since !! throws otherwise; it is passed
                // unchanged to validateLogin.
                val tag = response.tag!!
                activity.validateLogin(tag)
            }
            6 -> {
                val fragment = owner as com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
                val paymentMethod = data as app.model2.PaymentMethod
                // The account lookup repeats kind 1 exactly, with the same blocking wait and the
                // same need for a cached account afterward.
                fragment.showProgress()
                // Load the stored accounts once, preferring the default one
                if (SharedAccountHolder.cachedAccount == null) {
                    var result: Any = ArrayList<Any>()
                    val service = Executors.newSingleThreadExecutor()
                    val future = service.submit(LoadLoginUsersTask)
                    service.shutdown()
                    try {
                        result = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    val accounts = result as ArrayList<*>
                    SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                        (accounts.firstOrNull { (it as LoginAccount).isDefaultAccount } ?: accounts[0]) as LoginAccount
                    } else {
                        null
                    }
                }
                val account = SharedAccountHolder.cachedAccount!!
                val viewModel = fragment.paymentMethodViewModel
                val repository = viewModel.repository
                // The map mixes cached account fields, the tapped method's bankId and
                // paymentProfileId, and fixed code strings.
                val params = HashMap<String, Any>()
                params["UserID"] = account.userId
                params["BPNumber"] = account.bpNumber
                params["IsBankAccount"] = "1"
                params["BankId"] = paymentMethod.bankId
                params["Mode"] = "2"
                params["PaymentMode"] = "2"
                params["PaymentProfileId"] = paymentMethod.paymentProfileId
                params["UtilityAccountNumber"] = account.utilityAccountNumber
                params["BPNumber"] = account.bpNumber
                params["AccountNumber"] = account.accountNumber
                // The language comes from stored preferences, falling back to "EN" when none is
                // set, and the value is cast to String.
                params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
                val resolver = ResourceStrings
                params["OSType"] = "3"
                // addDeviceParams receives the same map, so it sees every key set above before the
                // request is sent.
                resolver.addDeviceParams(params)
                repository.sendRequest(
                    "https://api.example/portal-api/v1/Billing/SetInsertBillPayMode",
                    "DELETE_PAYMENT_METHOD_TAG",
                    params
                )
            }
            7 -> {
                val fragment = owner as app.datepicker.ApplianceListFragment
                val applianceData = data as app.ixvevia.ApplianceData
                // The listener gets both the appliance and the fragment, and the dialog is given
                // quantityOptions together with the current selectedQuantity.
                val listener = ApplianceModelListener(applianceData, fragment)
                val builder = ItemSelectionDialogFragment.Builder().apply {
                    val resolver = ResourceStrings
                    setTitle(resolver.getStringRes(R.string.ML_QUANTITY))
                    buttonTitle = resolver.getStringRes(R.string.ML_SELECT)
                    setOptions(applianceData.quantityOptions, listener, applianceData.selectedQuantity)
                }
                val supportFragmentManager = fragment.activity.supportFragmentManager
                builder.show(supportFragmentManager)
            }
            8 -> {
                val response = owner as app.api2.ErrorResponse
                val fragment = data as app.datepicker.SelectApplianceFragment
                // Each known tag calls its matching fragment method; an unknown or null tag does
                // nothing.
                when (response.tag) {
                    "GAS_APPLIANCE_MASTER_TAG" -> fragment.fetchGasApplianceMaster()
                    "APPOINTMENT_AVAILABILITY_TAG" -> fragment.fetchAppointmentAvailability()
                    "CHECK_ELIGIBILITY_TAG" -> fragment.checkEligibility()
                    "GAS_APPLIANCE_PENDING_ORDER_TAG" -> fragment.fetchPendingOrder()
                }
            }
            else -> {
                val response = owner as app.api2.ErrorResponse
                val fragment = data as com.pelnelio.scm.module.switch_account.view.MailingAddressFragment
                if (response.tag == "VALIDATE_MAILING_ADDRESS_TAG") {
                    // The loading dialog appears only while the fragment is attached to an
                    // activity, but the request is built either way.
                    fragment.getActivity()?.let { activity ->
                        LoadingDialog.showLoading(activity)
                    }
                    val params = HashMap<String, Any>()
                    // Each address field falls back to an empty string when selectedAddress()
                    // returns null or the field itself is null.
                    val account = fragment.selectedAddress()
                    params["Region"] = account?.region ?: ""
                    params["PostalCode"] = account?.postalCode ?: ""
                    params["PoBox"] = account?.poBox ?: ""
                    params["City"] = account?.city ?: ""
                    params["Street"] = account?.street ?: ""
                    params["Apartment_No"] = account?.apartmentNo ?: ""
                    params["House_No"] = account?.houseNo ?: ""
                    params["Country"] = account?.country ?: ""
                    // Sel_Line joins the address line and the filter's text with a comma; for
                    // example, line "12" and text "B" give "12,B". lineFilter must be non-null for
                    // the !! to pass.
                    val lineBuilder = StringBuilder()
                    lineBuilder.append(account?.line ?: "")
                    lineBuilder.append(",")
                    lineBuilder.append(fragment.lineFilter!!.getFilteredText())
                    params["Sel_Line"] = lineBuilder.toString()
                    params["Primary_Side"] = account?.primarySide ?: ""
                    params["Secondary_Side"] = account?.secondarySide ?: ""
                    params["RangeType"] = account?.rangeType ?: ""
                    params["RangeLow"] = account?.rangeLow ?: ""
                    params["RangeHigh"] = account?.rangeHigh ?: ""
                    params["Description"] = account?.description ?: ""
                    params["Status"] = account?.status ?: ""
                    fragment.serviceAddressViewModel.updateAddress(params)
                } else if (response.tag == "UPDATE_MAILING_ADDRESS_TAG") {
                    // No retry for this request
                }
            }
        }
    }
}
