package app.geolocation

/** The reverse-geocoding task under the name this package imports. */
typealias GeoAddressTask = app.callback.GeocodeLocationTask
