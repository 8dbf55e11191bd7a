/*
 * A single getter, which AppointmentDetailFragment reaches through its dataHost.
 */
package app.datepicker;

import app.ixvevia.AppointmentData;

/**
 * Implemented by the gas-appliance host activity: gives its fragments the appointment being built.
 */
public interface DataHost {
    AppointmentData getData();
}
