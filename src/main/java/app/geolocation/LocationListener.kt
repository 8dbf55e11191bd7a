package app.geolocation

/** The location listener under the name this package imports. */
typealias LocationListener = app.callback.LocationListener
