package chooser

/** An option of a selection list, under the name the technician picker casts its options to. */
typealias OptionItem = app.selection.ListItem
