package message

import app.click.ToolbarBinder

/** A message card's link action (type, with the link and title for a web page), told to the dashboard. */
internal fun ToolbarBinder.ToolbarListener.onAction(type: Int, url: String? = null, title: String? = null) =
    onEvent(type, url, title)
