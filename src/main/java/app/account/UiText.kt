/*
 * Localized text for one UI control, filled by Gson: display text, title and placeholder tied to
 * control and module ids and a language code. toString shows only controlId, controlText and
 * languageCode, leaving out the title, placeholder and error message.
 */
package app.account

import com.google.gson.annotations.SerializedName

class UiText {

    @SerializedName("ControlGuId")
    var controlGuId: String = ""

    @SerializedName("ControlId")
    var controlId: String = ""

    @SerializedName("ControlText")
    var controlText: String = ""

    @SerializedName("ControlTitle")
    var controlTitle: String = ""

    @SerializedName("ControlPlaceHolder")
    var controlPlaceHolder: String = ""

    @SerializedName("LanguageCode")
    var languageCode: String = ""

    @SerializedName("ModuleGuId")
    var moduleGuId: String = ""

    @SerializedName("LastUpdated")
    var lastUpdated: String = ""

    @SerializedName("ErrorMessage")
    var errorMessage: String = ""

    override fun toString(): String {
        return "$controlId $controlText $languageCode"
    }
}
