/*
 * Parses the response for the ways-to-save data request into a list of WaysToSaveItem. Only the
 * GET_JALSAFEN_DATA_TAG tag is handled, and any other tag yields a Failure result. The body is
 * handed to the lambda through parseResponse together with the response code.
 */
package app.jalsafen

import app.api2.ApiResponseParser
import app.util.ErrorHandler
import model.WaysToSaveItem
import org.json.JSONArray
import result.ApiResult

class JalsaFenParser : ApiResponseParser() {

    override
    fun
    parse(
        apiResponse: String,
        requestTag: String,
        responseCode: Int
    ): ApiResult<Any?> {
        return when (requestTag) {
            "GET_JALSAFEN_DATA_TAG" -> {
                parseResponse(apiResponse, responseCode) {
                    try {
                        val items = ArrayList<WaysToSaveItem>()
                        // The body must be a JSON array of objects. optString yields an empty
                        // string for a missing key. Malformed JSON or a non-object element throws,
                        // so the whole response goes to ErrorHandler instead of returning partial
                        // items.
                        val arr = JSONArray(it)
                        for (i in 0 until arr.length()) {
                            val obj = arr.optJSONObject(i)
                            val item = WaysToSaveItem()
                            item.promotionId = obj.optString("PromotionId")
                            item.title = obj.optString("Title")
                            item.description = obj.optString("Description")
                            item.externalLink = obj.optString("ExternalLink")
                            item.accountType = obj.optString("AccountType")
                            item.categoryName = obj.optString("CategoryName")
                            item.imageUrl = obj.optString("ImageURL")
                            items.add(item)
                        }
                        ApiResult.Success(items)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            else -> {
                ApiResult.Failure("")
            }
        }
    }
}
