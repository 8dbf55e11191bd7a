/*
 * Parses the appointment-windows part of a response into a holiday list and a list of time
 * windows. Each item under Holidays.item becomes a Holiday with its DATE. Each AppointmentWindow
 * entry becomes an AddressData with start, end and type.
 */
package app.ixvevia

import org.json.JSONObject

class AppointmentWindowsData  {
    @JvmField var holidays: HolidayList = HolidayList()
    @JvmField var appointmentWindows: ArrayList<AddressData> = ArrayList()

    companion object {
        fun fromJson(json: JSONObject): AppointmentWindowsData {
            val data = AppointmentWindowsData()
            var jsonObject = json.optJSONObject("Holidays")
            val holidayList = HolidayList()
            var jsonArray = jsonObject.optJSONArray("item")
            // If Holidays has no item array, or an empty one, the result is an empty HolidayList
            // rather than an error.
            if (jsonArray!=null && jsonArray.length()>0) {
                for (i in 0..(jsonArray.length() - 1)) {
                    val holiday = Holiday()
                    val obj = jsonArray.optJSONObject(i)
                    holiday.date = obj.optString("DATE")
                    val description = obj.optString("HOLIDAY")
                    val code = obj.optString("HOLIDAY_ID")
                    val shortText = obj.optString("FREEDAY")
                    val shortDescription = obj.optString("TXT_SHORT")
                    val longDescription = obj.optString("TXT_LONG")
                    holidayList.items.add(holiday)
                }
            }
            // A new list replaces the default one, so the holidays hold exactly the parsed items.
            data.holidays = holidayList
            jsonArray = json.optJSONArray("AppointmentWindow")
            // An absent or empty AppointmentWindow array leaves appointmentWindows empty.
            if (jsonArray!=null && jsonArray.length()>0) {
                for (i in 0..(jsonArray.length() - 1)) {
                    val window = AddressData()
                    val obj = jsonArray.optJSONObject(i)
                    var value = obj.optString("class")
                    var value2 = obj.optString("cost")
                    // Window start and end are copied as the raw strings from the response,
                    // without parsing them into times.
                    window.end = obj.optString("end")
                    value = obj.optString("redundancy")
                    value2 = obj.optString("requireMultipleShifts")
                    window.start = obj.optString("start")
                    window.type = obj.optString("type")
                    data.appointmentWindows.add(window)
                }
            }
            return data
        }
    }
}
