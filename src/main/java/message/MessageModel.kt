/*
 * Mutable holder that Gson fills from the message JSON; fields missing from the JSON keep these
 * defaults, such as white colors.
 */
package message

import com.pelnelio.sdgeemr.R

class MessageModel {
    var status: Int = 0 // 0 shows the message, 1 shows the request details
    var subject: String = ""
    var title: String = "Title"
    var description: String = "Description\nDescription\nDescription"
    var link: String = ""
    var titleColor: String = "#FFFFFF"
    var descriptionColor: String = "#FFFFFF"
    var details: AppKeys? = null
    var iconResId = R.string.sdge_icon_warning
}
