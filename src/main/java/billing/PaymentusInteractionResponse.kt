package billing

/**
 * Answer of the Paymentus interaction log request, kept as the text the server returned.
 */
class PaymentusInteractionResponse(val data: String)
