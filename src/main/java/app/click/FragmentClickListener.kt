package app.click

/** Retry click of a screen's error snackbar built as (screen, kind): one class, ClickDispatcher (kinds 13, 19). */
typealias FragmentClickListener = ClickDispatcher
