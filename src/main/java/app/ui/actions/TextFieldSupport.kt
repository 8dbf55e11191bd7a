package app.ui.actions

import textinput.TextFieldBuilder

/** The field's text without its mask characters, as the registration validation reads it. */
fun TextFieldBuilder.getInputText(): String = getFilteredText()
