/*
 * Turns a server JSON object into a NotificationResponse: each entry of the ObjAppNotification
 * array becomes a MessageModel, and ObjServiceRequest, which arrives as a JSON string rather than
 * a nested object, is parsed on its own into a ServiceRequest with its list of steps. A missing or
 * empty array leaves notifications as an empty list, not null. If the service-request string is
 * not accepted by ViewUtils.hasText, serviceRequest stays null.
 */
package app.billing2

import app.util2.ViewUtils
import message.MessageModel
import message.ServiceRequest
import org.json.JSONArray
import org.json.JSONObject

class NotificationResponse {
    var notifications: java.util.ArrayList<MessageModel>? = null
    var serviceRequest: ServiceRequest? = null

    companion object {
        /**
         * Malformed text in ObjServiceRequest or TotalServiceStep makes the JSONObject or
         * JSONArray constructor throw JSONException, and nothing here catches it.
         */
        fun fromJson(jsonObject: JSONObject): NotificationResponse {
            val response = NotificationResponse()
            val notifsArray = jsonObject.optJSONArray("ObjAppNotification")
            val notifications = ArrayList<MessageModel>()
            if (notifsArray != null && notifsArray.length() > 0) {
                for (i in 0 until notifsArray.length()) {
                    val n = notifsArray.optJSONObject(i)
                    val messageModel = MessageModel()
                    messageModel.subject = n.optString("NotificationCode")
                    messageModel.title = n.optString("NotificationTitle")
                    messageModel.description = n.optString("NotificationDetail")
                    // The ColorCode value is kept in the link field, and the check below compares
                    // it to choose the text colors.
                    messageModel.link = n.optString("ColorCode")
                    val index = n.optInt("Index") // unused
                    // Both comparisons ignore case, so a code of "nbt" with an upper-case color
                    // value also gets the fixed title and description colors.
                    if (messageModel.subject.equals("NBT", true) && messageModel.link.equals("#deecf7", true)) {
                        messageModel.titleColor = "#003399"
                        messageModel.descriptionColor = "#4C4C4C"
                    }
                    notifications.add(messageModel)
                }
            }
            response.notifications = notifications
            // The service request is parsed only when ViewUtils.hasText accepts this string.
            val serviceRequestJson = jsonObject.optString("ObjServiceRequest")
            if (ViewUtils.hasText(serviceRequestJson)) {
                val requestObject = JSONObject(serviceRequestJson)
                val serviceRequest = ServiceRequest()
                serviceRequest.title = requestObject.optString("ServiceTitle")
                serviceRequest.detail = requestObject.optString("ServiceDetail")
                // optInt gives 0 when CurrentStep is absent or cannot be read as a number.
                serviceRequest.currentStep = requestObject.optInt("CurrentStep")
                val steps = ArrayList<ServiceRequest.Step>()
                // TotalServiceStep is also sent as a JSON string; each element, in array order,
                // becomes one step's text through optString.
                val totalServiceStepJson = requestObject.optString("TotalServiceStep")
                if (ViewUtils.hasText(totalServiceStepJson)) {
                    val jsonArray = JSONArray(totalServiceStepJson)
                    for (i in 0 until jsonArray.length()) {
                        val step = ServiceRequest.Step()
                        step.text = jsonArray.optString(i)
                        steps.add(step)
                    }
                }
                serviceRequest.steps = steps
                response.serviceRequest = serviceRequest
            }
            val totalNotificaton = jsonObject.optInt("TotalNotification") // unused
            return response
        }
    }
}
