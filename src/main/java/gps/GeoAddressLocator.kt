package gps

/** The location helper under the name this package imports. */
typealias GeoAddressLocator = app.callback.GeoAddressLocator
