/*
 * Adds extension members that forward to existing properties under the names the billing screens
 * call. It also adds a few helpers with real logic: picking the default stored account, merging
 * device parameters into a map with nullable values, opening a bill PDF and showing a bill
 * request's error. Nothing here keeps state; each call reads only the objects passed in.
 */
package app.observers

import app.account.AccountInfo
import app.model2.PaymentMethod
import autopay.PaymentAccount

// Members the billing, AutoPay and Text to Pay screens of this package call under other names than
// their classes declare; each forwards to the member that holds that value.

// ---- AccountInfo (the signed-in account) ----

fun AccountInfo.userId(): String = userId

fun AccountInfo.address(): String = address

/** The account's contract account: its utility account number. */
fun AccountInfo.contractAccount(): String = utilityAccountNumber

// ---- PaymentMethod (a stored bank or card profile) ----

/** The profile's id, sent as PaymentProfileId. */
val PaymentMethod.id: String get() = paymentProfileId

val PaymentMethod.bankOrCardId: String get() = getBankOrCardId()

fun PaymentMethod.accountNumber(): String = accountNumber

/** The name shown for the profile (getDisplayName). */
fun PaymentMethod.displayText(appendDefault: Boolean): String = getDisplayName(appendDefault)

// ---- PaymentAccount (an AutoPay enrollment record) ----

/** The contract accounts the AutoPay covers (SelectedCA). */
val PaymentAccount.payments: ArrayList<String> get() = selectedCAs

/** The chosen payment date option: the days before the due date the draft is made (AdvDraftDays). */
val PaymentAccount.paymentOption: String get() = advDraftDays

/** An active AutoPay: the record names its draft days or its bank profile. */
val PaymentAccount.isEnrolled: Boolean get() = advDraftDays.isNotBlank() || bank != null

/** The AutoPay record for the payment profile enrolled in AutoPay, or null when none is. */
fun PaymentAccount.CREATOR.fromPaymentProfiles(profiles: ArrayList<PaymentMethod>?): PaymentAccount? =
    profiles?.firstOrNull { it.isAutoPayEnrolled }?.let { profile ->
        PaymentAccount().apply { bank = profile }
    }

// ---- PhoneFormatter and SessionUtils (Text to Pay status screen) ----

/** formatPhone under the name the Text to Pay status screen calls: the number in the mask's pattern. */
fun app.util2.PhoneFormatter.format(value: String, mask: String): String = formatPhone(value, mask)

/** The colour of the empty-state icon: the theme colour. */
val app.util2.PhoneFormatter.headerColor: String get() = themeColor

/**
 * The default stored account, otherwise the first one, loaded from the saved users on this thread;
 * null when none is stored.
 */
fun app.util2.SessionUtils.Helpers.getDefaultAccount(): AccountInfo? {
    // Starts as an empty list, so a failed or interrupted load still yields no accounts and a null
    // return.
    var result: Any? = ArrayList<AccountInfo>()
    // The single-thread executor runs the load. shutdown lets its thread end after the task
    // without cancelling it, and future.get blocks this thread until the load finishes.
    val service = java.util.concurrent.Executors.newSingleThreadExecutor()
    val future = service.submit(app.cache.tasks.LoadLoginUsersTask)
    service.shutdown()
    try {
        result = future.get()
    } catch (e: InterruptedException) {
        // Either failure is only logged, and result keeps its empty list.
        logging.ErrorLogger.log(e)
    } catch (e: java.util.concurrent.ExecutionException) {
        logging.ErrorLogger.log(e)
    }
    // A result that is not an ArrayList is treated as empty; this cast does not check the element
    // type.
    @Suppress("UNCHECKED_CAST")
    val accounts = (result as? ArrayList<AccountInfo>) ?: ArrayList()
    // For [A, B] with B as the default the answer is B; with no default it is A; an empty list
    // gives null.
    return accounts.firstOrNull { it.isDefaultAccount } ?: accounts.firstOrNull()
}

/** addDeviceParams for a parameter map whose values may be null: the device values are added to it. */
fun app.util2.SessionUtils.Helpers.addDeviceParams(params: HashMap<String, Any?>) {
    // addDeviceParams takes non-null values, so a separate map is filled and then copied back;
    // null values already in params stay as they are.
    val deviceParams = HashMap<String, Any>()
    // A language code the caller already put in wins, as in addDeviceParams.
    params["LanguageCode"]?.let { deviceParams["LanguageCode"] = it }
    addDeviceParams(deviceParams)
    // putAll overwrites matching keys in params. If params held LanguageCode "es", deviceParams
    // carries "es" and writes it back unchanged.
    params.putAll(deviceParams)
}

// ---- Bill detail ----

/** Hides the loading dialog (dismissDialog), under the name the bill detail screen calls. */
fun app.click.BaseFragment2.hideProgress() = dismissDialog()

/**
 * Opens the bill PDF of a GET_BILL_PDF_DATA_TAG answer: it needs status 1 and an invoice id, as on
 * the current bill; otherwise the no-invoice message is shown.
 */
fun BillHistoryDetailFragment.openPdf(pdfData: currentbill.BillPDFData) {
    // A fragment that is detached from its activity does nothing.
    val activity = activity ?: return
    // Both checks must pass: status 1 with invoice id "" shows the no-invoice message, and so does
    // status 0 with any id.
    if (pdfData.status == 1 && pdfData.invoiceId.isNotEmpty()) {
        app.util2.SessionUtils.Helpers.downloadPdf(activity, pdfData.invoiceId)
    } else {
        showMessage(getLocalizedString(com.pelnelio.sdgeemr.R.string.ML_DOWNLOAD_PDF_NO_INVOICE_ID_ERROR))
    }
}

/**
 * Shows a failed request of the bill detail screen: no network (102) and time-out (103) offer a
 * retry of that request (MenuItemClickHandler 1); other errors are shown in an alert.
 */
fun BillHistoryDetailFragment.showApiError(error: app.api2.ErrorResponse) {
    val activity = activity ?: return
    // The indefinite snackbar stays until it is acted on or dismissed; its retry action receives
    // the error and this screen with kind 1.
    if (error.statusCode == 102 || error.statusCode == 103) {
        app.util2.SnackbarHelper.show(
            activity,
            error.message,
            com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE,
            app.util2.SessionUtils.getStringRes(com.pelnelio.sdgeemr.R.string.ML_RETRY),
            ui.menu.MenuItemClickHandler(error, this, 1)
        )
    } else {
        app.util2.ScmAlertDialog.showDialog(error.message, activity)
    }
}
