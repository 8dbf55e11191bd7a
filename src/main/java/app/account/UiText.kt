package app.account

import v8.JsonField

/**
 * All fields default to empty strings when the payload omits them.
 */
class UiText {

    @JsonField("ControlGuId")
    var controlGuId: String = ""

    @JsonField("ControlId")
    var controlId: String = ""

    @JsonField("ControlText")
    var controlText: String = ""

    @JsonField("ControlTitle")
    var controlTitle: String = ""

    @JsonField("ControlPlaceHolder")
    var controlPlaceHolder: String = ""

    @JsonField("LanguageCode")
    var languageCode: String = ""

    @JsonField("ModuleGuId")
    var moduleGuId: String = ""

    @JsonField("LastUpdated")
    var lastUpdated: String = ""

    @JsonField("ErrorMessage")
    var errorMessage: String = ""

    /**
     * Shows only id, text and language, e.g. "btnLogin Sign in en".
     */
    override fun toString(): String {
        return "$controlId $controlText $languageCode"
    }
}
