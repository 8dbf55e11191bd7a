/*
 * These are extension properties with no state of their own. Every read and write goes straight to
 * the named field of the object.
 */
package app.listeners

import app.ixvevia.AddressData
import app.ixvevia.AppointmentData
import app.ixvevia.AppointmentWindowsData

// Members under the names app.listeners.DispatchingClickListener (13, the appointment window's
// Next button) calls, each forwarding to the field that holds that value.

/** The chosen window as shown on the review (timeSlotText). */
var AppointmentData.time: String
    get() = timeSlotText
    set(value) {
        // Writing time changes timeSlotText itself, so anything reading either name sees the new
        // value.
        timeSlotText = value
    }

/** The appointment windows offered (appointmentWindows). */
val AppointmentWindowsData.items: ArrayList<AddressData> get() = appointmentWindows

/** A window's date, its start (yyyy-MM-dd'T'HH:mm:ss). */
var AddressData.date: String
    get() = start
    set(value) {
        // date and start are one value, so setting date moves the window's start.
        start = value
    }

/** A window's closing time, its end. */
var AddressData.value: String
    get() = end
    set(value) {
        // value and end are one value, so setting value moves the window's end.
        end = value
    }
