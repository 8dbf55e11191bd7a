/*
 * Holds one dynamic or right-trail message that BillDashboard.parse reads from the message arrays.
 * fromJson copies selected keys into the string fields, and missing keys give empty strings.
 */
package app.billing2

import org.json.JSONObject

class TopicMessage {
    var topic: String = ""
    var main_topic: String = ""
    var message_title: String = ""
    var topic_link: String = ""
    var topic_linktext: String = ""
    var topic_url: String = ""
    var topic_descp: String = ""
    var urlType: String = ""
    /**
     * Keeps the whole source object as JSONObject.toString output, so keys not copied into fields
     * can still be read from it.
     */
    var json: String = ""

    companion object {
        fun fromJson(json: JSONObject): TopicMessage {
            val message = TopicMessage()
            message.topic = json.optString("Topic")
            message.main_topic = json.optString("MainTopic")
            message.message_title = json.optString("MessageTitle")
            message.topic_link = json.optString("TopicLink")
            message.topic_linktext = json.optString("TopicLinkText")
            // topic_url takes TopicImgUrl and topic_descp takes SubTopicText, not keys matching
            // their own names.
            message.topic_url = json.optString("TopicImgUrl")
            message.topic_descp = json.optString("SubTopicText")
            json.optBoolean("OpenNewPage")
            val subtopicDesc: String? = json.optString("SubTopicDesc")
            val subtopicImgUrl: String? = json.optString("SubTopicImgUrl")
            message.urlType = json.optString("URLType")
            message.json = json.toString()
            return message
        }
    }
}
