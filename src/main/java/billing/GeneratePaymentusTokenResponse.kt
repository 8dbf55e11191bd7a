package billing

/**
 * Answer of the Paymentus token request: the redirect URL that is opened in the browser.
 */
class GeneratePaymentusTokenResponse(val url: String)
