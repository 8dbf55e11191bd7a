package gps

/** The decoded address under the name this package imports. */
typealias GeoDecodeAddress = app.callback.GeoDecodeAddress
