/*
 * Unwraps the Payload object of a service response into a ResponsePayload. The optional
 * Appointments block supplies the appointment windows. The Status block supplies the result code
 * and any fault text.
 */
package app.ixvevia

import org.json.JSONObject

class ResponsePayload {
    var result = Payload()

    companion object {
        fun fromJson(json: JSONObject): ResponsePayload {
            var type = ResponsePayload()
            val json = json.optJSONObject("Payload")
            var payload = Payload()
            // Without an Appointments object, payload.appointments keeps whatever a new Payload
            // starts with.
            if (json.optJSONObject("Appointments") != null) {
                val value2 = json.optJSONObject("Appointments")
                var appointmentData = AppointmentsData()
                val value3 = value2.optJSONObject("AppointmentWindows")
                val data = AppointmentWindowsData.fromJson(value3)
                val value = value2.optJSONObject("AppointmentWindows").toString()
                // The windows are kept as their JSON text. Once that text is parsed back into a
                // JSONObject, AppointmentWindowsData.fromJson can turn it into holidays and
                // windows.
                appointmentData.appointmentWindows = value
                payload.appointments = appointmentData
            }
            val value2 = json.optJSONObject("Status")
            var status = StatusData()
            var value = value2.optString("ResultCode")
            status.resultCode = value

            // Fault text is only read for result code "02"
            if (value.equals("02")) {
                value = value2.optString("FaultText")
                status.faultText = value
            }
            payload.status = status
            type.result = payload
            return type
        }
    }
}
