package app.account4

/**
 * The reply to a stop-service request. The reply body carries nothing the app reads: its arrival
 * is the confirmation that the request was created.
 */
class ServiceRequestResponse
