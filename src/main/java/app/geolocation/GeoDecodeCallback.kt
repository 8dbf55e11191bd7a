package app.geolocation

/** The decoded-address callback under the name this package imports. */
typealias GeoDecodeCallback = app.callback.ResultCallback
