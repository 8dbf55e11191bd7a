package app.sample

import java.util.ArrayList
import org.json.JSONObject

/**
 * Flat message model; only some of the keys read in fromJsonObject are stored.
 */
class Message2 {
    var messageId: String = ""
    var subject: String = ""
    var placeholderName: String = ""
    var messageBody: String = ""
    var mailFrom: String = ""
    /**
     * saved and read hold IsSaved and IsRead as text from optString, not as booleans.
     */
    var saved: String = ""
    var read: String = ""
    var createdDate: String = ""
    /**
     * fromJsonObject never sets this, so parsed messages keep false even when "IsTrashed" is
     * present.
     */
    var trashed: Boolean = false
    private val details: ArrayList<MessageThreadResponse.MessageThreadItem> = arrayListOf<MessageThreadResponse.MessageThreadItem>()

    companion object {
        fun fromJsonObject(jobj: JSONObject): Message2 {
            return Message2().apply {
                // Each opt call whose result is not assigned is read and discarded; missing keys
                // leave optString's default.
                messageId = jobj.optString("MessageId")
                jobj.optString("UtilityAccountNumber")
                subject = jobj.optString("Subject")
                jobj.optString("Status")
                jobj.optString("Reason")
                jobj.optString("ServiceID")
                placeholderName = jobj.optString("PlaceHolderName")
                jobj.optString("PlaceHolderId")
                jobj.optString("MessageCount")
                messageBody = jobj.optString("MessageBody")
                jobj.optString("MailTo")
                mailFrom = jobj.optString("MailFrom")
                jobj.optString("IsTrashed")
                saved = jobj.optString("IsSaved")
                jobj.optString("IsReply")
                read = jobj.optString("IsRead")
                jobj.optString("CreatedDateDB")
                createdDate = jobj.optString("CreatedDate")
                jobj.optString("Attachment")
            }
        }
    }
}
