package vehicle

/** The vehicle model under the name this package imports. */
typealias Vehicle = model.Vehicle
