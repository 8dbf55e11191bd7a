package app.model3

/**
 * Represents a simple list item with an ID, a title and an optional subtitle.
 */
class ListItem(val itemId: String, val title: String, val subtitle: String?)
