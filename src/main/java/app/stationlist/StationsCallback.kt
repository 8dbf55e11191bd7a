package app.stationlist

/** The station-list callback under the name this package imports. */
typealias StationsCallback = evstation.StationsListener
