package pg

/** The reply of the business partner search (SEARCH_BP_TAG): one class, ContactsResponse. */
typealias SearchBpResponse = app.account4.ContactsResponse
