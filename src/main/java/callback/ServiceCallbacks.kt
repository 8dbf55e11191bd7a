package callback

/**
 * Implemented by a host that continues a start or transfer request once the service
 * questionnaire is answered.
 */
interface ServiceCallbacks {
    /** The user's business partner is validated: go on to signing the request. */
    fun navigateToEnvelopeSign()

    /** Validates the user of a stop-transfer request before it goes on. */
    fun validateStopTransferUser()
}
