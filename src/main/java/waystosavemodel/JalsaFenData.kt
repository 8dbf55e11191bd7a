package waystosavemodel

// A ways-to-save entry is model.WaysToSaveItem; this name lets the adapter and fragment imports reach it.
typealias JalsaFenData = model.WaysToSaveItem
