/*
 * Builds the parameter map for a message status update and posts it, using MessageResponseParser
 * as the parser this service supplies through createService.
 */
package notification

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import app.util2.SessionUtils
import upload.ApiCallback
import app.cache.PreferenceStore

class NotificationUpdateRequest(callback: ApiCallback) : BaseApiService(callback) {

    override fun createService(): ApiResponseParser {
        return parser
    }

    /**
     * The parser is created on first use and then reused by this request instance.
     */
    private val parser by lazy {
        MessageResponseParser()
    }

    fun updateMessageDetails(
        url: String,
        accountNumber: String,
        userId: String,
        messageDetailId: String,
        isRead: Boolean,
        isSaved: Boolean,
        isTrashed: Boolean,
        isDelete: Boolean
    ) {
        val paramObject = HashMap<String, Any>()
        paramObject["AccountNumber"] = accountNumber
        paramObject["MessageID"] = messageDetailId
        // MessageDetailId is always sent as "0"; the message is identified by MessageID.
        paramObject["MessageDetailId"] = "0"
        // A flag is added only when true, so a false flag is left out rather than sent as "0".
        if (isRead) {
            paramObject["IsRead"] = "1"
        }
        if (isSaved) {
            paramObject["IsSaved"] = "1"
        }
        // Delete wins over trash: with both true, only IsDelete = "1" is sent.
        if (isDelete) {
            paramObject["IsDelete"] = "1"
        } else if (isTrashed) {
            paramObject["IsTrashed"] = "1"
        }
        paramObject["UserId"] = userId
        // Falls back to "EN" when no language code is stored.
        paramObject["LanguageCode"] =
            (PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String)
        SessionUtils.addDeviceParams(paramObject)

        post("https://api.service.example/portal-api/v1/Notification/UpdateMessageDetails", url, paramObject)
    }
}
