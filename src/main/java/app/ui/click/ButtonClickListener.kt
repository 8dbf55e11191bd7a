package app.ui.click

/** Cancel on the new-message form: ToolbarBinding kind 8 leaves the form. */
typealias ButtonClickListener = ToolbarBinding
