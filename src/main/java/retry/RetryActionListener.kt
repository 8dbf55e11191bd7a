package retry

/** Retry click of an error snackbar built as (screen, kind): one class, app.click.ActionClickListener2 (kinds 20, 24). */
typealias RetryActionListener = app.click.ActionClickListener2
