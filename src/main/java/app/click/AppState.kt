package app.click

/** App-wide state shared between the service-request screens. */
object AppState {
    /** Summary of the last move-in eligibility reply (ServiceDialogs.extractSummary). */
    var moveInSummary: String = ""
}
