package servicerequest

/** The business-partner search result (its contacts are the service request statuses). */
typealias ServiceRequestStatusResponse = app.account4.ContactsResponse
