/*
 * Exposes fields of the billing answers by parsing their stored JSON text on every read. It also
 * maps the AutoPay screens' names onto the record's bank and advDraftDays properties. Nothing is
 * cached, so each getter costs one parse. An empty rawJson returns "" without parsing, but rawJson
 * that is not valid JSON makes JSONObject throw JSONException. A last-payment entry's json has no
 * empty check, so it must always hold valid JSON.
 */
package app.observers

import app.billing3.AccountBalance
import app.billing3.LastPaymentHistoryData
import org.json.JSONObject

// Values the payment screens of this package read from the billing answers. AccountBalance keeps
// its whole response text in rawJson so that fields it does not store can still be read; "" is
// returned for a key the answer does not hold.

private fun AccountBalance.rawField(key: String): String =
    if (rawJson.isEmpty()) "" else JSONObject(rawJson).optString(key)

/** Server messages that hold a payment back. */
val AccountBalance.errorMessage: String get() = rawField("ErrorMessage")
/**
 * Like errorMessage, each of these message getters parses rawJson again and reads its own key.
 */
val AccountBalance.warningMessage: String get() = rawField("WarningMessage")
val AccountBalance.paymentRestrictionMessage: String get() = rawField("PaymentRestrictionMessage")
val AccountBalance.accountRestrictionMessage: String get() = rawField("AccountRestrictionMessage")
val AccountBalance.alertMessage: String get() = rawField("AlertMessage")
val AccountBalance.blockingMessage: String get() = rawField("BlockingMessage")

/** The server's message of one last-payment entry ("Message"). */
val LastPaymentHistoryData.message: String
    get() = JSONObject(json).optString("Message")

/** The text shown for one last-payment entry: its message. */
val LastPaymentHistoryData.text: String
    get() = message

/**
 * CurrencyFormatter.format for an amount held as text (the answers keep amounts as strings): the
 * same grouping and decimal places as the number form.
 */
fun app.currency.CurrencyFormatter.Companion.format(value: String, precision: Int): String =
    formatFixed(value, precision)

// The AutoPay enrollment record (autopay.PaymentAccount) under the names the AutoPay screens and
// their dispatchers use: the payment method is the record's bank (or card) profile, and the
// payment date option is AdvDraftDays, the number of days before the due date the draft is made.

var autopay.PaymentAccount.paymentMethod: app.model2.PaymentMethod?
    get() = bank
    set(value) {
        // Writing paymentMethod replaces the record's bank profile, so every reader of bank,
        // isEnrolled included, sees the new value.
        bank = value
    }

/**
 * dateId, paymentDateId and paymentDate all read advDraftDays, so after dateId = "5" the other two
 * getters also return "5".
 */
var autopay.PaymentAccount.dateId: String
    get() = advDraftDays
    set(value) {
        advDraftDays = value
    }

val autopay.PaymentAccount.paymentDateId: String
    get() = advDraftDays

val autopay.PaymentAccount.paymentDate: String
    get() = advDraftDays
