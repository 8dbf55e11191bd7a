/*
 * Holds the offered appointment windows as unparsed JSON text, empty by default.
 */
package app.ixvevia

/**
 * Payload.Appointments of the appointment availability reply; the windows are kept as the JSON
 * text of AppointmentWindows.
 */
class AppointmentsData {
    var appointmentWindows = ""
}
