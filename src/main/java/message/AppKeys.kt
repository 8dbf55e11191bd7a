package message

/** The service request shown on a dashboard message card, under the name MessageModel gives it. */
typealias AppKeys = ServiceRequest
