package app.model

/** The charging station model under the name this package imports. */
typealias ChargingStation = model.ChargingStation
