package app.observers

/** Retry click of an error snackbar built as (error, screen, kind): one class, ClickListener (kind 4). */
typealias RetryActionListener = ClickListener
