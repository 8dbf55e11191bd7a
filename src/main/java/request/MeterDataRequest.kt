package request

// The meter and country/state list request stands in app.meters; this name lets the account screens' imports reach it.
typealias MeterDataRequest = app.meters.MeterDataRequest
