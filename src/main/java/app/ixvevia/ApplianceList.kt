package app.ixvevia

/** The gas-appliance request the appliance screen fills: one class, AppointmentRequest. */
typealias ApplianceList = AppointmentRequest
