/*
 * Extension properties and functions that give existing models, bindings, fragments, dialogs and
 * helpers the extra member names their callers use. Almost every one is a single-expression
 * forward: it reads or writes one member of the receiver, calls one member function, or builds a
 * short value from a few fields. Nothing here keeps state except the file-level
 * enableButtonClickManual flag, which is shared through BaseFragment2.Companion. Several names
 * lead to the same member (json, host, accountJson, moveOutDate, successStatus), so callers that
 * use different names still see one value. registerUser is the only member that assembles a
 * request: it fills a map, lets SessionUtils add device entries, and then posts it.
 */
package app.observers

// Members the dispatcher classes of this package call under other names than their classes
// declare; each forwards to the member that holds that value or does that work.

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import app.account.api.AccountApiClient
import app.api2.RequestStatusInfo
import app.bill.data.BillHistoryField
import app.bill.data.BillHistoryItem
import app.billing4.EnrollmentResult
import app.billing4.EnrolmentRate
import app.cache.PreferenceStore
import app.enrollment.EnrollPricingPlanFragment
import app.flags.ContactInfo
import app.ixvevia.AppointmentData
import app.layout.binding.AccountLayoutBinding
import app.registration2.RegistrationViewModel
import app.review.ReviewItem
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.pelnelio.scm.module.registration.model.RegistrationResult
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.sdgeemr.R
import review.SuccessFailDialog
import service.viewmodel.ServiceRequestViewModel
import textinput.TextFieldBuilder

// ---- TaggedObserver ----

/** The bill-history fields (PrintExt results). */
val BillHistoryItem.fields: ArrayList<BillHistoryField>? get() = printFields

/**
 * A result counts as a success exactly when its enrolled flag is true; nothing else on the result
 * is consulted.
 */
fun EnrollmentResult.getSuccess(): Boolean = enrolled

/**
 * Gives the property a get-style call form so callers can use getRateCategoryName() on an
 * EnrolmentRate; the value is returned as stored.
 */
fun EnrolmentRate.getRateCategoryName(): String = rateCategoryName

/**
 * Exposes the fragment's binding so a caller can write into the account layout's views through the
 * aliases below.
 */
fun EnrollPricingPlanFragment.getBinding(): AccountLayoutBinding = binding

/**
 * The account number goes into txtAccountValue, the view that displays the account value.
 */
val AccountLayoutBinding.accountNumberText get() = txtAccountValue
/**
 * usageText maps onto txtMeterType, so whatever a caller writes as usage appears in that view.
 */
val AccountLayoutBinding.usageText get() = txtMeterType
/**
 * The cost text maps onto txtCostPerYearValue; the property types of these three aliases are
 * inferred from the binding fields.
 */
val AccountLayoutBinding.costText get() = txtCostPerYearValue

/**
 * Each of these setters assigns one field of the Args object in place and returns Unit, so they
 * are called as separate statements rather than chained.
 */
fun SuccessFailDialog.Args.setSuccessMessage(text: String) { successMessage = text }
fun SuccessFailDialog.Args.setSuccessVisible(visible: Boolean) { successVisible = visible }
fun SuccessFailDialog.Args.setButtonText(text: String) { buttonText = text }
/**
 * Assigns showReviewItems; the review items themselves come from whatever jsonString holds.
 */
fun SuccessFailDialog.Args.setShowReviewItems(show: Boolean) { showReviewItems = show }
fun SuccessFailDialog.Args.setJsonString(json: String) { jsonString = json }
/**
 * The listener may be null, and assigning null clears any callback already set on the same Args.
 */
fun SuccessFailDialog.Args.setCallback(listener: SuccessFailDialog.ActionListener?) { callback = listener }

/**
 * Get-style forms of the ReviewItem fields; each returns the stored value unchanged, with no
 * defaults.
 */
fun ReviewItem.getIcon(): String = icon
fun ReviewItem.getTitle(): String = title
fun ReviewItem.getSubTitle(): String = subTitle
/**
 * getSectionHeader reads isSectionHeader, so a caller tells a header row from an item row by this
 * Boolean.
 */
fun ReviewItem.getSectionHeader(): Boolean = isSectionHeader

/** The response payload (its JSON), checked for presence before navigating. */
fun RegistrationResult.getData(): String? = json
/** The first page's result, handed on to the verification step as JSON. */
fun RegistrationResult.getFirstPageDate(): String = json
/**
 * A third name for the same json value that getData and getFirstPageDate return.
 */
val RegistrationResult.filterDate: String get() = json

/**
 * The return type is inferred from the fragment's navigator member.
 */
fun RegistrationStep1Fragment.getNavigator() = navigator

/**
 * Returns the status text as received, with no mapping; the status property further down returns
 * the same field.
 */
fun RequestStatusInfo.getSuccessStatus(): String = successStatus

/**
 * Gives the fragment's isSubmitting property a function-call form; the body reads that member
 * property.
 */
fun TfaVerifyCodeFragment.isSubmitting(): Boolean = isSubmitting

/**
 * showDialog with a title and T&C message that may be null (the default title and no T&C text are
 * used then), in the positional order of the full showDialog.
 */
fun ScmAlertDialog.Companion.showDialog(
    message: String?,
    activity: Activity,
    title: String?,
    cancelable: Boolean,
    positiveText: CharSequence?,
    positiveListener: View.OnClickListener?,
    negativeText: CharSequence?,
    negativeListener: View.OnClickListener?,
    neutralText: CharSequence?,
    neutralListener: View.OnClickListener?,
    checkboxText: String?,
    checkedState: Boolean,
    checkedChangeListener: CompoundButton.OnCheckedChangeListener?,
    tcListener: View.OnClickListener?,
    tcMessage: String?,
    crossListener: View.OnClickListener?,
    keepOpen: Boolean
) = showDialog(
    message, activity, title ?: SessionUtils.getStringRes(R.string.ML_MESSAGE), cancelable,
    positiveText, positiveListener, negativeText, negativeListener,
    neutralText, neutralListener, checkboxText, checkedState, checkedChangeListener, tcListener, tcMessage ?: "",
    crossListener, keepOpen
)

/**
 * Returns the destinationPath stored on the PDF data object as it is.
 */
fun pdf.RemotePDFData.getDestinationPath(): String = destinationPath

// ---- ResultObserver ----

/** Opens the bill PDF that the GET_BILL_PDF_DATA_TAG reply carries (SessionUtils.openPdf checks it is a PDF). */
fun app.util2.SessionUtils.Helpers.downloadPdf(activity: Activity, pdfData: String) = openPdf(activity, pdfData)

// ---- ObserverDispatcher ----

/** The reply code of a registration step ("1" success, "21" session expired). */
val com.pelnelio.scm.module.registration.model.RegistrationItem.code: String get() = status

/** Asks for the stored payment profiles of the user (reply GET_PAYMENT_PROFILES_TAG, observed as paymentProfiles). */
fun app.payment2.BillingViewModel.loadPaymentProfiles(userId: String) =
    primaryRepo.getPaymentProfiles("GET_PAYMENT_PROFILES_TAG", userId)

/** Shows the loading state while the payment profiles are requested. */
fun DorriNexFragment2.loadPaymentProfiles() = showProgress()

// ---- ViewModelObserver ----

/** The first survey question with this id (compared case-insensitively), or null. */
fun result.ApiResult.Companion.findQuestion(questionId: String, questions: List<app.billing4.Question>): app.billing4.Question? =
    questions.firstOrNull { it.questionId.equals(questionId, true) }

// ---- ClickDispatcher ----

/** Back to the previous step. */
fun app.callback.ActionHandler.navigateBack() = onBack()

/** Sends the saved/deleted state of the open message again (the retry of updateMessageState). */
fun app.messages.MessageDetailFragment.loadMessages(isSave: Boolean) = updateMessageState(isSave)

/** The signed-in account (activeAccount). */
fun app.util2.SessionHolder.getAccount() = activeAccount

/** The site's name, the card title of the site-access screen. */
val app.enrollment.response.EnrollmentItem.title: String get() = siteName
/** The site's street address, the card subtitle of the site-access screen. */
val app.enrollment.response.EnrollmentItem.subtitle: String
    get() = listOf(siteHouseNumber, siteStreet, siteCity).filter { it.isNotBlank() }.joinToString(" ")

/** The account as JSON, handed to the request tracker. */
val serviceaccount.ServiceAccount.serviceAccountInfo: String get() = accountJson

// ---- ChangeObserver2 ----

/** The transfer-service flow's data holder (host), read through its data. */
val app.transfer.review.TransferServiceReviewFragment.taskRecordState get() = host

/** Requests the last payment (reply GET_LAST_PAYMENT_HISTORY_TAG) through the lazily made repository. */
fun Lazy<commonapi.AddressProfile>.fetchLastPaymentHistory(
    tag: String, userId: String, accountNumber: String, bpNumber: String, utilityAccountNumber: String
) = value.getLastPaymentHistory(tag, userId, accountNumber, bpNumber, utilityAccountNumber)

// ---- ChangeHandler ----

/** Shows the chosen meter (showSelectedMeter). */
fun app.han.HanFragment.onMeterSelected(meter: app.billing4.MeterInfo) = showSelectedMeter(meter)

// ---- ClickDispatcher2 ----

/** The tile's info text (its message), shown in the info dialog. */
val app.billing2.DashboardTile.description: String get() = message

/** Closes the review screen. */
fun site.access.ReviewFragment.dismiss() {
    // When the fragment has no activity, the safe call makes this do nothing; otherwise the close
    // goes through the activity's back handling.
    activity?.onBackPressed()
}

/** The field's text with its mask and filters removed (getFilteredText). */
val textinput.TextFieldBuilder.filteredText: String get() = getFilteredText()

/** Shows this message as the field's error. */
fun textinput.TextFieldBuilder.setError(message: CharSequence?) {
    // The message goes straight onto the builder's layout, and the parameter is nullable so that a
    // caller can pass null to that property.
    layout.error = message
}

/** The label of the selection dialog's button. */
fun app.selection.ItemSelectionDialogFragment.Builder.setButtonTitle(title: String): app.selection.ItemSelectionDialogFragment.Builder {
    // Assigns the label and hands back the same builder, so the call can be chained with the other
    // Builder calls such as setOptions.
    buttonTitle = title
    return this
}

// ---- ClickDispatcher3 ----

/** Sends the bill summary requests again (the retry of the dashboard/bill summary error). */
fun com.pelnelio.scm.module.billing.view.CurrentBillFragment.reloadData() = loadBillSummary()

/**
 * The same text as toolToolTip would be wrong to call it; it is the toolTip field under a
 * lowercase-t name.
 */
val app.bill.data.BillHighlights.HighlightItem.tooltip: String get() = toolTip

/** The legend row's info icon, whose tap shows the tooltip. */
internal val app.bill.chart.BillBreakdownDelegate.BreakdownModule.LegendAdapter.LegendViewHolder.tooltipView: android.widget.TextView
    get() = infoIcon

// ---- ClickListener ----

/** The row's view (itemView). */
val androidx.recyclerview.widget.RecyclerView.ViewHolder.view: View get() = itemView

/** The CCA charge amount of a bill highlight (its amount). */
val app.bill.data.BillHighlights.HighlightItem.ccaAmount: String get() = amount

/**
 * A read-write alias in which both the getter and the setter use the controller's cancelable
 * field, so a value set under either name is read back under the other.
 */
var ScmAlertDialog.AlertController.isCancelable: Boolean
    get() = cancelable
    set(value) {
        cancelable = value
    }

/**
 * An alias of useHtml, with the same read and write pairing as isCancelable above.
 */
var ScmAlertDialog.AlertController.isUseHtml: Boolean
    get() = useHtml
    set(value) {
        useHtml = value
    }

/** Sends the date change again (submitEditRequest). */
fun app.requesttracker.ServiceDateFragment.editServiceRequest() = submitEditRequest()

/** Sends the service request again (submitService). */
fun com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment.submitServiceRequest() = submitService()

// ---- ClickHandler2 ----

/** The field's current text (getText). */
val textinput.TextFieldBuilder.text: CharSequence? get() = getText()

/** The plan's total installment amount. */
val app.payment.ActiveInstallmentHead.amount: String get() = totalInstallmentAmount

/** Closes the tutorial. */
fun app.tutorial.TutorialDialog.dismissTutorial() = dismiss()

// ---- ClickHandler ----

/** The station a charging-station row shows. */
val ev.adapterdelegate.ChargingStationsModule.ChargingStationModule.ChargingStationModuleData.station get() = data

/**
 * Selecting a station calls the listener's onChargingStationClick with that same station and
 * returns whatever that call returns.
 */
fun ev.adapterdelegate.ChargingStationsModule.ChargingStationListener.onStationSelected(station: model.ChargingStation) =
    onChargingStationClick(station)

// ---- OutageDataObserver / ResultObserver (start service) ----

/** The enrollment summary rows (buildReviewItems). */
fun DorriNexEnrollFragment.buildSummaryItems() = buildReviewItems()

/** Move-in eligibility check and its messages (handleServiceEligibility) for the flow's data. */
fun app.dialogs.ServiceDialogs.DialogHelper.isValid(activity: Activity, response: app.flags.MoveInResponse, data: Any?): Boolean =
    handleServiceEligibility(activity, response, data as? app.flags.ServiceState)

/**
 * The same forward as isValid above. A data value that is null or is not a ServiceState reaches
 * handleServiceEligibility as null, because of the safe cast.
 */
fun app.dialogs.ServiceDialogs.DialogHelper.handleMoveInResponse(activity: Activity, response: app.flags.MoveInResponse, data: Any?): Boolean =
    handleServiceEligibility(activity, response, data as? app.flags.ServiceState)

/** True when the move-in is allowed ("Y", any case): the continue button may then be pressed. */
fun app.dialogs.ServiceDialogs.DialogHelper.shouldEnableButton(response: app.flags.MoveInResponse): Boolean =
    response.moveInAllowed.equals("Y", true)

/**
 * Private and top-level, so the one value is shared by every caller in the process through
 * BaseFragment2.Companion.mEnableBtnClickManual. It starts false and keeps the last value written;
 * nothing in this file resets it.
 */
private var enableButtonClickManual = false

/** Shared flag: whether screens enable their continue button by hand after a move-in check. */
var app.click.BaseFragment2.Companion.mEnableBtnClickManual: Boolean
    get() = enableButtonClickManual
    set(value) {
        enableButtonClickManual = value
    }

// ---- LiveDataRouter / LiveDataDispatcher ----

/** Arguments of the service date screen for this flow (createArguments). */
fun com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment.Companion.buildArguments(openFragmentFor: String): android.os.Bundle =
    createArguments(openFragmentFor)

/** The transfer-service flow's data holder (host). */
val app.transfer.review.TransferServiceReviewFragment.dataProvider get() = host

/** The account as JSON, handed to the request tracker. */
val serviceaccount.ServiceAccount.serviceData: String get() = accountJson

// ---- LiveDataObserver ----

/** handleServiceEligibility for a flow holder that keeps its ServiceState untyped (recyclerList). */
fun app.dialogs.ServiceDialogs.DialogHelper.handleServiceEligibility(activity: Activity, response: app.flags.MoveInResponse, data: Any?): Boolean =
    handleServiceEligibility(activity, response, data as? app.flags.ServiceState)

/** Shows the outage report's confirmation (populateConfirmation). */
fun app.draletro.ReportOutageFragment.showConfirmationDialog(response: app.model4.ReportOutageResponseData?) = populateConfirmation(response)

// ---- ChangeObserver ----

/** The permission the Green Button download needs (writing the file to storage). */
val app.permission.PermissionRequester.Companion.permission: String
    get() = android.Manifest.permission.WRITE_EXTERNAL_STORAGE

/**
 * bankLookupDone under an is-prefixed name; both the getter and the setter go to the fragment's
 * own field.
 */
var payment.card.BankDetailFragment.isBankLookupDone: Boolean
    get() = bankLookupDone
    set(value) {
        bankLookupDone = value
    }

/**
 * An alias of the fragment's pending field, following the same pattern as isBankLookupDone.
 */
var payment.card.BankDetailFragment.isPending: Boolean
    get() = pending
    set(value) {
        pending = value
    }

/**
 * The RegistrationData aliases username, securityQuestion and securityAnswer read and write
 * userName, securityQuestionId and hintAnswer, so a value set under one name is read back under
 * the other.
 */
var com.pelnelio.scm.module.registration.model.RegistrationData.username: String
    get() = userName
    set(value) {
        userName = value
    }

/**
 * This holds the question's id rather than its text, for example the optionId that ListItem.value
 * returns.
 */
var com.pelnelio.scm.module.registration.model.RegistrationData.securityQuestion: String
    get() = securityQuestionId
    set(value) {
        securityQuestionId = value
    }

/**
 * The answer is stored in hintAnswer; the setter overwrites any earlier answer.
 */
var com.pelnelio.scm.module.registration.model.RegistrationData.securityAnswer: String
    get() = hintAnswer
    set(value) {
        hintAnswer = value
    }

/** The chosen list item's id (optionId), e.g. the security question id. */
val app.selection.ListItem.value: String get() = optionId

/** openModule with the parameter names the registration steps use. */
fun navigation.ModuleHost.navigate(destinationTag: String, extras: android.os.Bundle?) = openModule(destinationTag, extras)

/** The first page's reply as received (rawJson), handed on to the next registration step. */
val com.pelnelio.scm.module.registration.model.SinglePageResponse.responseData: String get() = rawJson

// ---- ResultObserver ----

/** The request's success status ("1" on success). */
val RequestStatusInfo.status: String get() = successStatus

/** The tag of the request this status answers. */
val RequestStatusInfo.tag: String get() = requestTag

/** The move-in eligibility reply kept for the flow (moveIn). */
var app.flags.ServiceState?.moveInResponse: app.flags.MoveInResponse?
    get() = this?.moveIn
    set(value) {
        // On a null ServiceState the getter yields null and the setter drops the value; on a
        // non-null one both the getter and the setter use moveIn.
        this?.moveIn = value
    }

/** Hides the activity's loading dialog (dismissLoader). */
fun com.pelnelio.scm.module.service.startservice.view.StartServiceActivity.dismissProgress() = dismissLoader()

/** Opens the start-service step with this id (openModule). */
fun com.pelnelio.scm.module.service.startservice.view.StartServiceActivity.openFragment(moduleId: String, bundle: android.os.Bundle?) =
    openModule(moduleId, bundle)

/** openModule with the parameter names the service screens use. */
fun navigation.ModuleHost.openModule(destinationTag: String, extras: android.os.Bundle?) = openModule(destinationTag, extras)

/** The business partner number of a search-and-create-BP channel (the text stored as the flow's notes). */
val app.flags.CommChannel.text: String get() = bp
/**
 * phone reads the channel's mobilePhone field; text above returns its bp field.
 */
val app.flags.CommChannel.phone: String get() = mobilePhone

/** The start-side service state of the transfer being built (recyclerList). */
val app.layout.binding.ListBinding.serviceState: app.flags.ServiceState? get() = recyclerList as? app.flags.ServiceState

/** The transfer's business partner text (title). */
var app.layout.binding.ListBinding.channelText: String?
    get() = title as? String
    set(value) {
        // title is untyped: the getter yields null for anything that is not a String, while the
        // setter stores the String, or null, as it is given.
        title = value
    }

/**
 * Writes notes on the state in place, replacing any earlier notes.
 */
fun app.flags.ServiceState.setNotes(text: String) {
    notes = text
}

// Address suggestion (account.AccountItem) under the names the mailing-address verification uses.
val account.AccountItem.primaryInfo: String get() = primarySide
/**
 * Read-only suggestion aliases: primaryInfo, secondaryInfo, state, zip and poBoxNumber return
 * primarySide, secondarySide, region, postalCode and poBox unchanged.
 */
val account.AccountItem.secondaryInfo: String get() = secondarySide
val account.AccountItem.state: String get() = region
val account.AccountItem.zip: String get() = postalCode
val account.AccountItem.poBoxNumber: String get() = poBox

/** The address line shown for this suggestion (selectedLine). */
var account.AccountItem.displayAddress: String
    get() = selectedLine
    set(value) {
        // Setting displayAddress replaces selectedLine on the AccountItem object itself, so every
        // holder of that same item sees the new line.
        selectedLine = value
    }

/** The street address as one line: house number, street, unit, then city, state and ZIP. */
fun account.AccountItem.formatAddress(): String =
    listOf(listOf(houseNo, street, apartmentNo).filter { it.isNotBlank() }.joinToString(" "), city, region, postalCode)
        .filter { it.isNotBlank() }.joinToString(", ")

// ---- DispatchingObserver2 ----

/** The preference list of the notification preference screen (the panel's recyclerView). */
val app.layout.binding.PanelBinding?.rvPreferences: androidx.recyclerview.widget.RecyclerView
    get() = this!!.recyclerView

/** The step flow host the review step moves back through (callback). */
val app.installment.ui.InstallmentReviewFragment.navigationListener: app.callback.ActionHandler? get() = callback

/** A plain string resource (getStringResource), e.g. an icon glyph. */
fun app.util2.SessionUtils.Helpers.getResourceString(resId: Int): String = getStringResource(resId)

// ---- ObserverDispatcher (messages) ----

/** The message's read flag ("0" unread). */
val app.sample.Message2.readFlag: String get() = read

/** The thread items of a message detail reply (messageDetails). */
val app.sample.MessageThreadResponse.threadItems get() = messageDetails

/** Whether the inbox shows the trash tab. */
val app.messages.MessagingFragment.isTrash: Boolean get() = isTrashTab

// ---- ClickDispatcher (gas appliances) ----

/** Whether the appliance row is ticked (isChecked). */
val app.ixvevia.ApplianceData.isSelected: Boolean get() = isChecked

/** The appliance option chosen for the row (selectedOption). */
val app.ixvevia.ApplianceData.detail: app.ixvevia.ApplianceDetail? get() = selectedOption

/** Sends the chosen appliance options with the appointment availability request. */
fun app.datepicker.SelectApplianceFragment.submitApplianceDetails() = fetchAppointmentAvailability()

// ---- ChangeObserver2 (transfer review) ----

/** The stop-side account's address details (address). */
val app.account4.ContractRecord.details: app.account4.AccountInfo? get() = address

/** The date service stops (moveOutDate). */
val app.account4.ContractRecord.stopDate: java.util.Date? get() = moveOutDate

/** The address as one line: street lines, city, state and ZIP. */
fun app.account4.AccountInfo.getFullAddress(): String =
    listOf(listOf(address1, address2).filter { it.isNotBlank() }.joinToString(" "), cityName, stateCode, zipCode)
        .filter { it.isNotBlank() }.joinToString(", ")

/** The service address as one line (fullAddress, else address). */
val app.flags.ServiceAddress.addressLine: String get() = fullAddress.ifBlank { address }

// ---- DispatchingObserver2 (start service) ----

val app.flags.FeatureFlag.isEnabled: Boolean get() = enabled

/** The start-service address list (rcvAddressList). */
val com.pelnelio.sdgeemr.databinding.StartServiceFragment1Binding.rvAddresses: androidx.recyclerview.widget.RecyclerView
    get() = rcvAddressList

/** The block shown instead of the list when there is nothing to list (llInformation). */
val com.pelnelio.sdgeemr.databinding.StartServiceFragment1Binding.emptyView: android.widget.LinearLayout
    get() = llInformation

// ---- DispatchingObserver2 (gas appliance appointment) ----

/** The stored appointment availability reply. */
fun app.datepicker.SelectApplianceFragment.requireAvailabilityData(): app.ixvevia.ResponsePayload = appointmentAvailibilityData

/**
 * code reads resultCode and message reads faultText; both are returned unchanged, with no fallback
 * text.
 */
val app.ixvevia.StatusData.code: String get() = resultCode
val app.ixvevia.StatusData.message: String get() = faultText

/** The offered appointment windows (empty when the reply has none). */
val app.ixvevia.Payload.appointment: app.ixvevia.AppointmentsData get() = appointments ?: app.ixvevia.AppointmentsData()

/** The appointment windows as received (JSON), handed to the appointment screen. */
val app.ixvevia.AppointmentsData.data: String get() = appointmentWindows

/** Redraws the AutoPay step's selections (updateSelectionViews). */
fun EnrollAutoPayStepOneFragment.updateSelection() = updateSelectionViews()

/** setOptions for a list of any option type, with the preselected options given as a list (the first is used). */
fun app.selection.ItemSelectionDialogFragment.Builder.setOptions(
    options: List<app.selection.ListItem>,
    selectionListener: app.selection.ItemSelectListener?,
    initiallySelected: ArrayList<app.selection.ListItem?>,
    cancelListener: app.selection.CancelListener?
): app.selection.ItemSelectionDialogFragment.Builder =
    setOptions(ArrayList(options), selectionListener, initiallySelected.firstOrNull(), cancelListener)

/** The appointment window code ("AM", "PM", ...) under the name the time-of-day options set. */
var app.ixvevia.AddressData.period: String
    get() = type
    set(value) {
        // Setting period overwrites type, the field in which the window code is stored.
        type = value
    }

/** The text-to-pay screen's account click: loads the account balance again (getAccountBalance). */
fun DorriNexFragment2.Companion.handleClick(fragment: DorriNexFragment2, view: View) = fragment.getAccountBalance(view)

/** The business partner found by the BP search (its first contact's BP). */
val app.account4.ContactsResponse.bpNumber: String get() = contacts?.firstOrNull()?.businessPartner ?: ""

// ---- ObserverDispatcher (stop service) ----

/** The contact entered for the stop-service request (contact). */
val app.account4.ContractRecord.statusInfo: app.account4.ServiceRequestStatusInfo? get() = contact
/**
 * emailAddress is the contact's primaryEmail, returned as stored.
 */
val app.account4.ServiceRequestStatusInfo.emailAddress: String get() = primaryEmail

/** The move-out eligibility details of the account being stopped (accountStatus). */
val app.account4.ContractRecord.serviceDetails: app.account4.ServiceRequestDetails? get() = accountStatus

/** "Y" when a security deposit credit may remain after service stops (HadSecurityDeposit). */
val app.account4.ServiceRequestDetails.creditFlag: String get() = hadSecurityDeposit

/** The date service stops (moveOutDate). */
val app.account4.ContractRecord.stopServiceDate: java.util.Date? get() = moveOutDate

/** Whether the account is served by a CCA (MoveOutCCA "Y"). */
val app.account4.ContractRecord.hasCca: Boolean get() = accountStatus?.stopServiceFlag.equals("Y", true)

/** The utility account number of the account being stopped. */
val app.account4.ContractRecord.contractAccount: String? get() = accountInfo?.utilityAccountNumber

/**
 * Summary of a move-in eligibility reply: "Y" when the move-in is allowed, otherwise its error messages
 * separated by blank lines (the text handleServiceEligibility shows).
 */
fun app.dialogs.ServiceDialogs.DialogHelper.extractSummary(response: app.flags.MoveInResponse): String =
    if (response.moveInAllowed.equals("Y", true)) "Y"
    else response.moveInErrors?.joinToString("\n\n") { it.message }.orEmpty()

/** The signed-in user's service accounts the outage report offers as addresses (accounts). */
var app.draletro.ReportOutageFragment.addressItems: ArrayList<serviceaccount.ServiceAccount>?
    get() = accounts
    set(value) {
        // Setting addressItems replaces the fragment's accounts list reference rather than copying
        // into it; null is accepted.
        accounts = value
    }

// ---- ObserverDispatcher2 (start-service success dialog) ----

/**
 * Header images of the start-service success dialog: the CCA's logo (MobileLogo) when the new
 * service is served by a CCA and a logo was sent, else the default CCA header images.
 */
fun app.cca.CcaImageUtils.Companion.getCcaImages(logoUrl: String, isCca: Boolean): ArrayList<app.cca.InfoItem> =
    if (isCca && logoUrl.isNotBlank()) arrayListOf(app.cca.InfoItem(0, 0, logoUrl)) else getCcaImages()

/** The CCA colour pair for this usage type (getGradientData). */
fun app.cca.CcaImageUtils.Companion.getCcaInfo(usageType: Int, green: String, blue: String, orange: String) =
    getGradientData(usageType, green, blue, orange)

/** setOptions with the CCA colour pair given as ccaInfo (the dialog's iconSet). */
fun SuccessFailDialog.Args.setOptions(
    isFullWidth: Boolean,
    items: ArrayList<app.cca.InfoItem>?,
    ccaInfo: Pair<String, String>?
): SuccessFailDialog.Args = setOptions(isFullWidth, items = items, iconSet = ccaInfo)

// Members the dispatchers of this package call under other names than their classes give them.

/** The field's validation holder, as FormValidator.validate takes it (listenerHolder). */
val TextFieldBuilder.validation: form.validation.FieldValidation get() = listenerHolder

/**
 * The order the appliance request is for (the host's ORDER_NUMBER, "" when none was given): with
 * none, the pending order is looked up first.
 */
val AppointmentData.availability: String get() = orderNo

/** Makes the account the user's default (Account/SetDefaultAccount), under MAKE_DEFAULT_ACCOUNT_TAG. */
fun ServiceRequestViewModel.setDefaultAccount(requestTag: String, userId: String, accountNumber: String?) =
    AccountApiClient(this).setDefaultAccount(requestTag, userId, accountNumber ?: "")

/**
 * Registers the start-service applicant as an online user (Registration/SetCustomerRegistration,
 * REGISTER_USER_TAG, answered through regUserResult), with the fields the start-service screens
 * collected.
 */
fun RegistrationViewModel.registerUser(contact: ContactInfo) {
    // The keys are the field names of the registration request. The values come straight from
    // ContactInfo, so blank contact fields are sent as they are.
    val params = HashMap<String, Any>()
    params["FirstName"] = contact.firstName
    params["MiddleName"] = contact.middleName
    params["LastName"] = contact.lastName
    // The chosen user name and password go into the same map as the profile fields.
    params["UserName"] = contact.username
    params["Password"] = contact.password
    params["EmailId"] = contact.emailId
    params["AlternateEmailID"] = contact.alternateEmail
    // The three phone keys map as follows: MobileNumber takes mobileNumber, HomePhone takes
    // telephoneNumber, and WorkPhone takes alternatePhoneNumber.
    params["MobileNumber"] = contact.mobileNumber
    params["HomePhone"] = contact.telephoneNumber
    params["WorkPhone"] = contact.alternatePhoneNumber
    params["SSNNumber"] = contact.ssnTin
    // The account and BP numbers found earlier in the flow are sent as given.
    params["UtilityAccountNumber"] = contact.utilityAccountNumber
    params["BPNumber"] = contact.bpNumber
    // The key keeps its spelling as written. Its value is always the Int 0, which is one reason
    // the map is typed Any.
    params["IsVerfication"] = 0
    // Both preferences have fallbacks: when unset, the IP address is sent empty and the language
    // code is sent as EN.
    params["IPAddress"] = PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "")
    params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN")
    // OSType is always the fixed string "3"; it is not read from the device.
    params["OSType"] = "3"
    // addDeviceParams runs on the finished map just before posting, so anything it puts there goes
    // out with the request.
    SessionUtils.Helpers.addDeviceParams(params)
    // Nothing is returned, and the outcome is not read here.
    service.post(
        "https://registration-api.example/v1/Registration/SetCustomerRegistration",
        "REGISTER_USER_TAG",
        params = params
    )
}

/** The rate detail the plan list is built for (eligibility). */
val app.enrollment.PricingPlanFragment.currentPlan: app.billing4.RateDetail? get() = eligibility

/** The questionnaire answers the plan list is filtered by (selectedOptions). */
val app.enrollment.PricingPlanFragment.selectedPlan get() = selectedOptions

/** Builds the plan list from the rate detail, the sorted rates and the chosen answers (populateList). */
fun app.enrollment.PricingPlanFragment.showPlans(
    currentPlan: app.billing4.RateDetail?,
    rates: ArrayList<app.billing4.EnrolmentRate>?,
    selectedPlan: ArrayList<app.billing4.QuestionData>?
) = populateList(currentPlan, rates, selectedPlan)
