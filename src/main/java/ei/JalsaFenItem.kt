package ei

// A ways-to-save entry is model.WaysToSaveItem; this name lets ViewModelObserver's import reach it.
typealias JalsaFenItem = model.WaysToSaveItem
