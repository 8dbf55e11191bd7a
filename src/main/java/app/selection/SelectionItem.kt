package app.selection

/** An option of a selection list, under the name the dispatchers build their lists with. */
typealias SelectionItem = ListItem
