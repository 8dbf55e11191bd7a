/*
 * Holds the add-device reply as three strings read from JSON.
 */
package app.handevice

import org.json.JSONObject

/**
 * Reply of ADD_HAN_DEVICE_TAG (DeviceProvision/Add): status "1" means the device was provisioned,
 * message explains a failure, url is the page that finishes adding the device.
 */
class AddHanDeviceResponse {
    var status = ""
    var message = ""
    var url = ""

    companion object {
        fun fromJson(json: JSONObject): AddHanDeviceResponse {
            val response = AddHanDeviceResponse()
            // optString returns an empty string for a missing key, so absent fields stay empty and
            // do not cause an error.
            response.status = json.optString("status")
            response.message = json.optString("message")
            response.url = json.optString("url")
            return response
        }
    }
}
