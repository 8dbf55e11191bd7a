package app.repository

/** The outage service under the name this package imports. */
typealias OutageResponse = outage3.OutageResponse
