package app.util2

/*
 * The text checks of ViewUtils as plain functions, for callers that pass the text as an argument.
 */

/** Whether text has content (see String?.hasText). */
fun hasText(text: String?): Boolean = text.hasText()

/** Whether text is null, blank or "null" (see String?.isBlankText). */
fun isBlankText(text: String?): Boolean = text.isBlankText()
