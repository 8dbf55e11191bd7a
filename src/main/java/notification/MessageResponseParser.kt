/*
 * Turns raw response text into ApiResult values, choosing the parsing path by action name. Inbox
 * listings become a SampleGallery of Message2 cards, detail requests become a
 * MessageThreadResponse, and read, save, delete and trash actions share the inherited status
 * parser. Each JSON step sits inside try/catch, so parsing errors come back as a result rather
 * than escaping to the caller.
 */
package notification

import app.api2.ApiResponseParser
import app.sample.Message2
import app.sample.MessageThreadResponse
import app.sample.SampleGallery
import app.util.ErrorHandler
import result.ApiResult
import org.json.JSONObject

class MessageResponseParser : ApiResponseParser() {

    override fun parseMessage(
        data: String,
        actionName: String,
        extraParams: Int
    ): ApiResult<Any?> {
        // Any action name not listed below yields a Failure with an empty message.
        return when (actionName) {
            "GET_INBOX_MESSAGE" -> {
                try {
                    parseResponse(data, extraParams) { it ->
                        try {
                            val gallery = SampleGallery()
                            // optJSONArray gives null for a missing key, so a response without
                            // either array throws on first use and lands in the inner catch.
                            val messageArray = JSONObject(it).optJSONArray("objMessageList")
                            val msgTotalCount = JSONObject(it).optJSONArray("objNotificationMessageTotalCount")
                            val cardList = ArrayList<Message2>()
                            // Each entry must be a JSON object, or the cast throws and the whole
                            // listing fails.
                            for (index in 0 until messageArray.length()) {
                                val item = messageArray.get(index) as JSONObject
                                cardList.add(Message2.fromJsonObject(item))
                            }
                            // Only the first element of the count array is read; an empty array
                            // throws here.
                            val item = msgTotalCount.get(0) as JSONObject
                            // The total record count is stored in the gallery's title field as a
                            // string.
                            gallery.title = item.optString("totalrecords")
                            gallery.items = cardList

                            ApiResult.Success(gallery)
                        } catch (e: Exception) {
                            ErrorHandler.handleError(e, "Sorry, There is some error.")
                        }
                    }
                } catch (e: Exception) {
                    // This outer catch covers exceptions raised by parseResponse itself, outside
                    // the lambda's own try.
                    ApiResult.Failure("Sorry, There is some error.")
                }
            }
            "GET_MESSAGE_DETAIL_TAG" -> {
                // Here the whole response body is handed to MessageThreadResponse.fromJson as a
                // single object.
                parseResponse(data, extraParams) {
                    try {
                        ApiResult.Success(MessageThreadResponse.fromJson(JSONObject(it)))
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "GET_INBOX_MESSAGE_READ",
            "GET_INBOX_MESSAGE_SAVE",
            "GET_INBOX_MESSAGE_DELETE",
            "GET_INBOX_MESSAGE_TRASH" -> {
                // All four update actions share one status parser, so their results have the same
                // shape.
                parseResponse(data, extraParams, ::parseStatusResponse)
            }
            else -> ApiResult.Failure("")
        }
    }
}
