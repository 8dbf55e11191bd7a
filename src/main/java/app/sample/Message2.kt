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

    /** Whether the row is picked for deletion in the inbox list (screen state, not from the server). */
    var isSelected: Boolean = false
    /** Id of the thread this message opens (the first thread item's MessageId). */
    var threadId: String = ""

    // The message under the names the inbox list and the detail screen read.
    /** The category (PlaceHolderName), which the inbox filter matches. */
    val title: String get() = placeholderName
    val topic: String get() = placeholderName
    val subTitle: String get() = subject
    val date: String get() = createdDate
    val detail: String get() = messageBody
    val body: String get() = messageBody
    val referenceNumber: String get() = messageId
    /** "1" while the message is unread (IsRead not set). */
    val unreadFlag: String get() = if (read == "1" || read.equals("true", ignoreCase = true)) "0" else "1"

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
