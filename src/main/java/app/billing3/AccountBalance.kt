/*
 * Turns one balance JSON object into a snapshot holding the amount due, the past-due amount, the
 * customer message strings and the object's full text. Every setter is private, so only the
 * companion's fromJson assigns the fields, and callers only read them afterwards. A key absent
 * from the JSON leaves its property an empty string.
 */
package app.billing3

import org.json.JSONObject

class AccountBalance {
    var amountDue: String = ""
        private set

    var pastDue: String = ""
        private set

    var msgDiscIndicator: String = ""
        private set

    var msgCashOnly: String = ""
        private set

    var msgGroupBill: String = ""
        private set

    var msgEdiCustomer: String = ""
        private set

    var msgDirectDebit: String = ""
        private set

    var msgDirectDebitOrAutoPay: String = ""
        private set

    var msgAutoPay: String = ""
        private set

    var msgMoveOut: String = ""
        private set

    /**
     * The source object serialized back to text, including the keys that have no property of their
     * own here.
     */
    var rawJson: String = ""
        private set

    companion object {
        /**
         * Fills a fresh instance each call, taking every value as text, so a numeric amount such
         * as 12.5 arrives as "12.5" and a missing key gives an empty string.
         */
        fun fromJson(json: JSONObject): AccountBalance {
            val balance = AccountBalance()

            balance.run {
                json.optString("CurrentBalance")
                amountDue = json.optString("AmountDue")
                json.optString("DueDate")
                json.optString("ContractAccountID")
                json.optString("MoveOutDate")
                json.optString("SchedulePay")
                pastDue = json.optString("PastDue")
                json.optString("PaymentDate")
                json.optString("AutoPay")
                json.optString("ScheduleAmount")
                json.optString("SchedulePayDate")
                json.optString("NEMNonTrueUp")
                json.optString("DiscIndicator")
                json.optString("CashOnly")
                json.optString("GroupBill")
                json.optString("EDICustomer")
                json.optString("DirectDebit")
                msgDiscIndicator = json.optString("MsgDiscIndicator")
                msgCashOnly = json.optString("MsgCashOnly")
                msgGroupBill = json.optString("MsgGroupBill")
                msgEdiCustomer = json.optString("MsgEDICustomer")
                msgDirectDebit = json.optString("MsgDirectDebit")
                msgDirectDebitOrAutoPay = json.optString("MsgDirectDebitOrAutoPay")
                msgAutoPay = json.optString("MsgAutoPay")
                msgMoveOut = json.optString("MsgMoveOut")
                rawJson = json.toString()
            }

            return balance
        }
    }
}
