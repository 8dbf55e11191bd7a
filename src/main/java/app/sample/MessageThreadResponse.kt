/*
 * Parses a message thread reply: the GetMessageDetail array becomes a list of MessageThreadItem,
 * and each item keeps only its message id and body.
 */
package app.sample

import java.util.ArrayList
import org.json.JSONObject

class MessageThreadResponse {
    /**
     * Stays null when GetMessageDetail is missing or is not an array; an empty array gives an
     * empty list.
     */
    var messageDetails: ArrayList<MessageThreadItem>? = null
    class MessageThreadItem {
        var body: String = ""
        /** The thread's message id (MessageId), kept on the opened message. */
        var threadId: String = ""

        companion object {
            fun fromJson(obj: JSONObject): MessageThreadItem {
                return MessageThreadItem().apply {
                    // MessageId and MessageBody are kept; the other opt calls read fields and discard them.
                    threadId = obj.optString("MessageId")
                    obj.optString("MessageDetailId")
                    obj.optString("Subject")
                    body = obj.optString("MessageBody")
                    obj.optString("MailTo")
                    obj.optString("MailFrom")
                    obj.optString("CreatedDate")
                    obj.optString("CreatedDateDB")
                    obj.optBoolean("IsRead")
                    obj.optBoolean("IsSaved")
                    obj.optBoolean("IsTrashed")
                    obj.optBoolean("IsReply")
                }
            }
        }
    }
    companion object {
        /**
         * Reads only the GetMessageDetail array; any other keys in obj are ignored.
         */
        fun fromJson(obj: JSONObject): MessageThreadResponse {
            return MessageThreadResponse().apply {
                obj.optJSONArray("GetMessageDetail")?.let { arr ->
                    messageDetails = arrayListOf<MessageThreadItem>().apply {
                        // Keeps the array order, so index i in the reply is index i in
                        // messageDetails.
                        for (i in 0 until arr.length()) {
                            add(MessageThreadItem.fromJson(arr.optJSONObject(i)))
                        }
                    }
                }
            }
        }

    }
}
