/*
 * Forwards the names this package's click dispatchers use to the members of the target classes.
 * The forwards are getters, property views with setters, method aliases, and a few helpers with
 * small bodies. Several names share one target, for example hostDialog and fragmentHost, or
 * proceed and onNextClick. The only helpers with their own logic are setItems, which drops nulls,
 * the touch id property, setupViews and openLogin.
 */
package app.ui.click

import android.view.View
import android.os.Bundle
import android.app.AlertDialog
import app.account.AccountInfo
import app.callback.ActionHandler
import app.dialogs2.AppRatingDialog
import app.installment.ui.InstallmentCallback
import app.messages.MessagingFragment
import app.model2.PaymentMethod
import app.notification.preferences.PrefListAdapter
import app.notification.preferences.ProgressFragment
import app.account3.PrefListItem
import app.observers.BillHistoryDetailFragment
import app.observers.PayBillStepOneFragment
import app.payment.InstallmentData
import app.payment.list.PaymentMethodAdapter
import app.payment.list.PaymentMethodHost
import app.registration.RegistrationStep5Fragment
import app.startservice.StartServiceFragment
import app.util2.ScmAlertDialog
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import maintenance.ActionClickListener as MaintenanceActions
import maintenance.MaintenanceDialogFragment
import ui.menu.MenuItem
import ui.menu.PopupMenu
import ui.menu.PopupPresenter
import java.util.Date

// The members of other classes under the names the dispatchers of this package call them by;
// each forwards to the member the class declares.

fun ScmAlertDialog.getAlertDialog(): AlertDialog = alertDialog

/**
 * Reads the controller on each call; nothing is cached here.
 */
fun ScmAlertDialog.getScmAlertController(): ScmAlertDialog.AlertController = scmAlertController

/**
 * Returns the builder's positive-button listener, which may be null.
 */
fun AppRatingDialog.AppRatingBuilder.getClickListener(): View.OnClickListener? = positiveClickListener

/**
 * The row holder's listener may be null, so callers need a safe call.
 */
fun PrefListAdapter.PrefListItemHolder.getClickListener(): PrefListAdapter.PrefItemClickListener? = listener

/**
 * A preference row tap goes to onItemClick with the same item.
 */
fun PrefListAdapter.PrefItemClickListener.onPrefItemClick(item: PrefListItem) = onItemClick(item)

/** The row's selection, which InstallmentCallback names onItemRemoved. */
fun InstallmentCallback.onInstallmentSelected(item: InstallmentData) = onItemRemoved(item)

/**
 * Returns the host's listener, which may be null; the forward below goes through it.
 */
fun PaymentMethodHost.getPaymentMethodCallback(): PaymentMethodHost.PaymentMethodCallback? = listener

/**
 * Keeps the parameter order onAction takes: the action code first, then the payment method.
 */
fun PaymentMethodHost.PaymentMethodCallback.onPaymentMethodSelected(actionCode: Int, paymentMethod: PaymentMethod) =
    onAction(actionCode, paymentMethod)

/**
 * Maps the dispatcher's onSelected to the callback's onAddAccount.
 */
fun PaymentMethodAdapter.SelectionCallback.onSelected() = onAddAccount()

/**
 * The three AccountInfo getters return the identifiers exactly as the account holds them.
 */
fun AccountInfo.getBpNumber(): String = bpNumber

fun AccountInfo.getUtilityAccountNumber(): String = utilityAccountNumber

fun AccountInfo.getUserId(): String = userId

/** The cancel button of a step page: back to the previous step. */
fun ActionHandler.onActionClick() = onBack()

/** The next button of a step page. */
fun ActionHandler.handle() = goNext()

/** The popup's presenter, which holds its title. */
val PopupMenu.popupWindow: PopupPresenter get() = presenter

/**
 * Reads and writes go straight to itemClickListener, so assigning null removes the item listener.
 */
var PopupMenu.onItemClickListener: PopupMenu.ItemClickListener?
    get() = itemClickListener
    set(value) {
        itemClickListener = value
    }

/**
 * Drops null entries and passes the rest on in order, so [a, null, b] becomes [a, b]. The caller's
 * ArrayList is left unchanged.
 */
fun PopupMenu.setItems(items: ArrayList<MenuItem?>) = setItems(items.filterNotNull())

/**
 * Returns the maintenance dialog's retry listener, which may be null.
 */
val MaintenanceDialogFragment.maintenanceListener: MaintenanceDialogFragment.RetryListener? get() = listener

/**
 * Refreshing the message list runs loadMessages again.
 */
fun MessagingFragment.refreshMessages() = loadMessages()

/**
 * hostDialog and fragmentHost both return activeDialog, so both names always give the same dialog
 * or null.
 */
val ServiceAccountDetailFragment.hostDialog: androidx.fragment.app.DialogFragment? get() = activeDialog

val ServiceAccountDetailFragment.fragmentHost: androidx.fragment.app.DialogFragment? get() = activeDialog

/**
 * All three names below run updateCardStates, so any of them refreshes the thermostat cards the
 * same way.
 */
fun AddThermostatFragment.refreshThermostatOptions() = updateCardStates()

fun AddThermostatFragment.updateOptions() = updateCardStates()

fun AddThermostatFragment.refreshState() = updateCardStates()

/**
 * Both companion functions pass the fragment and value straight to trackBillEvent.
 */
fun CurrentBillFragment.Companion.handleClick(fragment: CurrentBillFragment, value: Int) =
    CurrentBillFragment.trackBillEvent(fragment, value)

fun CurrentBillFragment.Companion.trackBillPayment(fragment: CurrentBillFragment, value: Int) =
    CurrentBillFragment.trackBillEvent(fragment, value)

/**
 * The arguments pass through in the same order: email, zip code, then mobile number.
 */
fun LoginHelpFragment.requestForgetUserName(email: String, zipCode: String, mobileNumber: String) =
    requestUsernameHelp(email, zipCode, mobileNumber)

/**
 * The user name goes to requestPasswordHelp unchanged.
 */
fun LoginHelpFragment.requestForgotPassword(userName: String) = requestPasswordHelp(userName)

/**
 * The invoice id is what the bill PDF is fetched by; see BillData.invoiceId below.
 */
fun BillHistoryDetailFragment.downloadBillPdf(invoiceId: String) = downloadBill(invoiceId)

/**
 * Submitting registration step 5 runs callBasicRegWebService.
 */
fun RegistrationStep5Fragment.submitRegistration() = callBasicRegWebService()

/**
 * proceed and onNextClick both run submitStartService.
 */
fun StartServiceFragment.proceed() = submitStartService()

fun StartServiceFragment.onNextClick() = submitStartService()

/**
 * Save submits the mailing address fields.
 */
fun EditMailingAddressFragment.onSaveClick() = submitAccountMailingAddressFields()

/**
 * Returns selectedAddressItem, with its type inferred from that member.
 */
val EditMailingAddressFragment.selectedAddressTypeOption get() = selectedAddressItem

/**
 * Reads and writes of notificationType go straight to pageSource.
 */
var ProgressFragment.notificationType: String
    get() = pageSource
    set(value) {
        pageSource = value
    }

/**
 * The type is nullable, so callers must handle a payment date that is not set.
 */
val PayBillStepOneFragment.selectedDate: Date? get() = paymentDate

/** The unenroll confirmation of a charging site: closes the alert only. */
val MaintenanceActions.Companion.unenrollAction: View.OnClickListener get() = MaintenanceActions.NOOP

/**
 * Passes requestCode to pushFragment, whereas moveTo always passes 0; only this path carries a
 * request code.
 */
fun app.draletro.ReportOutageFragment.showDialogForResult(requestCode: Int, fragment: app.click.BaseFragment2) =
    pushFragment(requestCode, fragment)

/** The addresses the picker lists, under the name the outage report dispatcher sets. */
var app.draletro.FilterDialog.items: ArrayList<app.model4.FilterItem>?
    get() = addresses
    set(value) {
        // Assigning replaces the addresses reference, and null is accepted.
        addresses = value
    }

/**
 * Overwrites the appointment's notes with the given text.
 */
fun app.ixvevia.AppointmentData.setNotes(text: String) {
    notes = text
}

/**
 * Runs populateDetails again to redraw the account details.
 */
fun ServiceAccountDetailFragment.refreshDetails() = populateDetails()

/**
 * Both flags read and write the account's own is-prefixed properties.
 */
var serviceaccount.ServiceAccount.defaultAccount: Boolean
    get() = isDefaultAccount
    set(value) {
        isDefaultAccount = value
    }

var serviceaccount.ServiceAccount.paperless: Boolean
    get() = isPaperless
    set(value) {
        isPaperless = value
    }

/**
 * Returns the registration email, held as emailId.
 */
val com.pelnelio.scm.module.registration.model.RegistrationData.email: String get() = emailId

/** The result code of a verification call ("1" success, "21" session expired), held as status. */
val com.pelnelio.scm.module.registration.model.RegistrationItem.code: String get() = status

// A service request record's fields under the names the request tracker copy (ChangeObserver 4) uses.
var app.model.IxveViaRecord.futureMoveIn: String
    get() = FutureMoveIn
    set(value) {
        // Writes go straight to FutureMoveIn.
        FutureMoveIn = value
    }

/**
 * futureMoveOut reads and writes FutureMoveOut directly.
 */
var app.model.IxveViaRecord.futureMoveOut: String
    get() = FutureMoveOut
    set(value) {
        FutureMoveOut = value
    }

/**
 * accountNumber is the record's ContractAccount.
 */
var app.model.IxveViaRecord.accountNumber: String
    get() = ContractAccount
    set(value) {
        ContractAccount = value
    }

/** The order's current status, as getServiceOrdersResultsData picks it. */
fun app.requesttracker.RequestTrackerFragment.Companion.getCurrentStatus(
    statusList: ArrayList<app.model.OrderDetails.OrderStatus>
): app.model.OrderDetails.OrderStatus? = app.requesttracker.RequestTrackerFragment.getServiceOrdersResultsData(statusList)

/**
 * Returns the order status's code, held as statusCode.
 */
val app.model.OrderDetails.OrderStatus.code: String get() = statusCode

/**
 * True while the verify-code fragment is submitting.
 */
val com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment.mShouldAttemptSubmit: Boolean get() = isSubmitting

// The rest of the record's fields, in the order the copy (ChangeObserver 4) lists them.
var app.model.IxveViaRecord.requestDate: String
    get() = MoveInEditInd
    set(value) {
        MoveInEditInd = value
    }

var app.model.IxveViaRecord.customerName: String
    get() = MoveInCancelInd
    set(value) {
        MoveInCancelInd = value
    }

var app.model.IxveViaRecord.premiseId: String
    get() = MoveOutEditInd
    set(value) {
        MoveOutEditInd = value
    }

var app.model.IxveViaRecord.requestNumber: String
    get() = MoveInDocNumber
    set(value) {
        MoveInDocNumber = value
    }

var app.model.IxveViaRecord.requestStatus: String
    get() = MoveOutCancelInd
    set(value) {
        MoveOutCancelInd = value
    }

var app.model.IxveViaRecord.moveInAddress: String
    get() = FutureMoveInDate
    set(value) {
        FutureMoveInDate = value
    }

var app.model.IxveViaRecord.serviceType: String
    get() = MoveOutDocNumber
    set(value) {
        MoveOutDocNumber = value
    }

var app.model.IxveViaRecord.contactEmail: String
    get() = FutureMoveOutDate
    set(value) {
        FutureMoveOutDate = value
    }

var app.model.IxveViaRecord.moveOutAddress: String
    get() = NumberPendServiceOrders
    set(value) {
        NumberPendServiceOrders = value
    }

var app.model.IxveViaRecord.contactPhone: String
    get() = ResultCode
    set(value) {
        ResultCode = value
    }

var app.model.IxveViaRecord.serviceAddress: app.payment.Metadata
    get() = metadata
    set(value) {
        metadata = value
    }

var app.model.IxveViaRecord.contactInfo: app.model.PendingOrderDetail
    get() = pendingOrders
    set(value) {
        pendingOrders = value
    }

// The bill forecast's fields under the names the snapshot tiles (ChangeObserver 5) read.
/** The tile's "Eligible" flag ("Y" shows the tiles). */
val app.rentalix.RentaLix.ViewabilityTile.tileName: String get() = eligible

/** The charges to date. */
val app.rentalix.RentaLix.BillContent.billToDateEligible: String get() = caToDateAmt

/** The forecast range, e.g. "120.5 to 180". */
val app.rentalix.RentaLix.BillContent.resultCode: String get() = caForecastRange

/** The end date of the bill cycle. */
val app.rentalix.RentaLix.BillContent.contractId: String get() = billCycleEndDate

fun usage.chart2.UsageSnapshotFragment.getChargesLabel(): String = chargesLabel

fun usage.chart2.UsageSnapshotFragment.getEstimateLabel(): String = projectedLabel

// The business-partner search result under the names the stop-service check (ErrorObserver 5) reads.
val app.account4.ContactsResponse.statuses: ArrayList<app.account4.ServiceRequestStatusInfo>? get() = contacts

/** The search response as received, passed on to the verification step. */
val app.account4.ContactsResponse.searchBpData: String get() = rawJson

// The stop-eligibility answer under the names ErrorObserver 9 reads.
/** "Y" when the service at the address may be stopped. */
val app.account4.ServiceRequestDetails.status: String get() = moveOutAllowed

/**
 * Because text turns an empty reason into null, reason?.text is null both when eligibility is
 * missing and when its reason is empty.
 */
val app.account4.ServiceRequestDetails.reason: app.account4.ServiceRequestDetails.Eligibility? get() = eligibility

/** Why the service may not be stopped, as the server words it. */
val app.account4.ServiceRequestDetails.Eligibility.text: String? get() = ineligibilityReason.ifEmpty { null }

/** The eligibility answer kept with the account the service moves from. */
var app.account4.ContractRecord.details: app.account4.ServiceRequestDetails?
    get() = accountStatus
    set(value) {
        // Stores the answer in accountStatus, and null clears it.
        accountStatus = value
    }

/** The letter's PDF, as the letter detail request returns it. */
val ssomodel.LetterDetailData.url: String get() = rawData

/** Opens a letter's PDF; [documentType] is the letter's page code. */
fun app.util2.SessionUtils.Helpers.openPdf(context: android.content.Context, pdfAsString: String, documentType: String) =
    openPdf(context, pdfAsString, "", documentType)

/** The bill's print document number, by which its PDF is requested. */
val app.billing6.BillData.invoiceId: String get() = isuPrintDocument

/** The contact's contract account, by which the stop-service check tells accounts apart. */
val app.account4.ServiceRequestStatusInfo.accountNumber: String get() = contractAccount

/** The screen's host, which opens the next step. */
val app.click.BaseFragment2.commCallback: navigation.ModuleHost? get() = getCommCallback()

/** Whether sign-in with touch id is on; setting it updates the switch and the stored choice. */
var app.settings2.AppSettingsFragment.isTouchIdEnabled: Boolean
    get() = app.cache.PreferenceStore.getBooleanPreference("com.pelnelio.scm.isbiometric_checked")
    set(value) {
        // The getter reads the preference store directly, while the setter leaves all updating to
        // setTouchIdEnabled.
        setTouchIdEnabled(value)
    }

/** The marketing preferences dialog is done: its callback closes it and reloads the preferences. */
fun app.notification.preferences.ProgressFragment.DialogCallback.onDismiss(dialog: androidx.fragment.app.DialogFragment) =
    onDialogReady(dialog)

/** The retry of a failed auto-pay enrolment: the enrolment request is sent again. */
fun app.observers.EnrollAutoPayFragment.enrollAutoPay() = onConfirm()

/** Stops the biometric prompt that is showing. */
fun app.biometric.LoadingDialog.hide() = mBiometricPrompt.cancelAuthentication()

/** The value the dispatcher's location branch (ClickDispatcher 4) reads first. */
val app.electricvehicle.ElectricVehicleFragment.Companion.DEFAULT_VALUE: Int get() = 0

/** Hides the three layouts until the reloaded data decides which one shows. */
fun app.installment.ui.PaymentArrangementsFragment.setupViews() {
    // The paid and enrolled layouts are hidden through their root views, and the eligibility view
    // is hidden directly.
    binding.eligibilityView.visibility = View.GONE
    binding.paidLayout.root.visibility = View.GONE
    binding.enrolledLayout.enrolledRoot.visibility = View.GONE
}

/** Requests the payment extension data again. */
fun app.installment.ui.PaymentArrangementsFragment.refreshData() = loadPaymentExtension()

/** Clears the plans shown, before the plan data is requested again. */
fun app.installment.ui.PaymentArrangementsFragment.clearPlanData() = items.clear()

/** The technicians the appointment may be booked with (its key options). */
val app.ixvevia.AppointmentData.technicians: ArrayList<app.ixvevia.AdultOption> get() = keyOptions

/** The transfer flow's service state (the binding's recyclerList). */
val app.layout.binding.ListBinding.serviceData: app.flags.ServiceState? get() = recyclerList as app.flags.ServiceState?

/** The stop flow's record, kept by the host that provides it. */
val callback.ServiceCallbacks.data: app.account4.ContractRecord?
    get() = (this as? stopservice.StopServiceDataProvider)?.data

/** "Y" when electric service is to be turned on. */
val app.flags.DateSchedule.is_elecServiceenable: String get() = elecService

/**
 * A start-service user who is not signed in creates the online account first; that step goes on
 * to the review.
 */
fun com.pelnelio.scm.module.service.startservice.view.ServiceQuestionnaireFragment.openLogin() {
    // With no host callback the safe call does nothing. Otherwise the module opens with openMode
    // stored under OPEN_FRAGMENT_FOR.
    getCommCallback()?.openModule("SERVICE_CREATE_ONLINE_ACCOUNT", Bundle().apply { putString("OPEN_FRAGMENT_FOR", openMode) })
}

/** The bill forecast of the snapshot screen. */
var usage.chart2.UsageSnapshotFragment.rentaLix: app.rentalix.RentaLix?
    get() = rateViewModel
    set(value) {
        // Writes the forecast into rateViewModel.
        rateViewModel = value
    }

/** Closes the loading dialog of the activity. */
fun com.pelnelio.scm.module.service.startservice.view.StartServiceActivity.dismissDialog() =
    app.util2.LoadingDialog.hideLoading()

// The payment-arrangement response under the names the arrangements screen (SwitchObserver 2) reads.
/** The parsed deferral result of the response. */
val app.payment.PaymentArrangementData.arrangement: app.payment.DeferralResponse get() = deferralResponse!!

/** "N" while the account has no active plan, so the eligible options are shown. */
fun app.payment.DeferralResponse.getEligibilityCode(): String = activePlanExist

/** The amount an extension would cover: the eligible past-due amount. */
fun app.payment.DeferralResponse.getAmount(): String = eligiblePastDue

/** The payment extensions the account may take. */
val app.payment.DeferralResponse.downPayments: app.payment.EligibleExtensionParser get() = eligiblePaymentExtensions

/** The installment plans the account may enrol in. */
val app.payment.DeferralResponse.plans: app.payment.EligibleInstallmentPlans get() = eligibleInstallmentPlans

/** The installment plans the account is enrolled in. */
val app.payment.DeferralResponse.enrolled: app.payment.ActiveInstallmentHeads get() = activeInstallmentHeads

/** The payment extensions the account has taken. */
val app.payment.DeferralResponse.paidHistory: app.payment.ActivePaymentExtensions get() = activePaymentExtensions

/**
 * Each items property below returns its container's list as it is, without copying it.
 */
val app.payment.EligibleExtensionParser.items: ArrayList<app.payment.EligibleExtensionData> get() = results

val app.payment.EligibleInstallmentPlans.items: ArrayList<app.payment.InstallmentData> get() = plans

val app.payment.ActiveInstallmentHeads.items: ArrayList<app.payment.ActiveInstallmentHead> get() = heads

val app.payment.ActivePaymentExtensions.items: ArrayList<app.payment.PaymentExtension> get() = extensions

val app.payment.InstallmentPlanDetails.items: ArrayList<app.payment.InstallmentPlanDetail> get() = details

/** The installments of an eligible plan (its amounts and its details are both these). */
val app.payment.InstallmentData.amounts: app.payment.InstallmentList get() = installments

/**
 * Returns the same installments object as amounts.
 */
val app.payment.InstallmentData.details: app.payment.InstallmentList get() = installments

/**
 * The enrolled plan's summary fields are returned as strings, unchanged.
 */
fun app.payment.ActiveInstallmentHead.getTotalAmount(): String = totalInstallmentAmount

fun app.payment.ActiveInstallmentHead.getCreationDate(): String = createdOn

fun app.payment.ActiveInstallmentHead.getDownPaymentAmount(): String = downPaymentAmount

fun app.payment.ActiveInstallmentHead.getDueDate(): String = downPayDueDate

/** The installments of the enrolled plan. */
val app.payment.ActiveInstallmentHead.installments: app.payment.InstallmentPlanDetails get() = activeInstallmentPlan

/**
 * Installment and extension dates and amounts stay strings and are not parsed here.
 */
fun app.payment.InstallmentPlanDetail.getDate(): String = paymentDate

/** "N" while the installment is unpaid. */
fun app.payment.InstallmentPlanDetail.getStatus(): String = installmentPaidInd

fun app.payment.InstallmentPlanDetail.getAmount(): String = installmentAmount

fun app.payment.PaymentExtension.getDate(): String = extensionDate

fun app.payment.PaymentExtension.getAmount(): String = planAmount
