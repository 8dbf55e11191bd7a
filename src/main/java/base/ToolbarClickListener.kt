package base

/** The click dispatcher app.click.DispatchClickListener under the name the message filter imports. */
typealias ToolbarClickListener = app.click.DispatchClickListener
