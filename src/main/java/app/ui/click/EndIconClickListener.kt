package app.ui.click

/** The quiet-hours end-time icon click: ClickDispatcher2 kind 9 opens the end-time picker. */
typealias EndIconClickListener = ClickDispatcher2
