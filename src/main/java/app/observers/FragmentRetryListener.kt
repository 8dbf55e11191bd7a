package app.observers

/** Retry click of an error snackbar built as (screen, kind): one class, app.click.ActionClickListener2 (kind 14). */
typealias FragmentRetryListener = app.click.ActionClickListener2
