package helpers

// The small view helpers (getDimensionValue, fill) stand in app.misc.CursorCountMapper; this name lets the account screens' imports reach them.
typealias ViewHelper = app.misc.CursorCountMapper
