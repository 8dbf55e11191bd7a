package account2

/**
 * One security question entry; quesId defaults to "0" and starts unselected.
 */
class SecurityQuestionField(
    val position: Int,
    val count: Int,
    val title: String?,
    var subTitle: String,
    val enabled: Boolean = true,
    val blankErrorMessage: String = "",
    val invalidErrorMessage: String = "",
    index: Int,
    var quesId: String = "0",
    var selected: Boolean = false
) {
    /** Hint for the field when the row is edited in a text dialog; empty leaves the title as hint. */
    var hint: String = ""

    /** A plain row given by position, count, title and subtitle, at index 0. */
    constructor(position: Int, count: Int, title: String?, subTitle: String) :
        this(position, count, title, subTitle, index = 0)
}
