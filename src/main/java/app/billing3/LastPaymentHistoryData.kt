package app.billing3

/**
 * One entry of the last payment history, kept as the JSON text the server returned.
 */
class LastPaymentHistoryData(val json: String)
