package ui

import app.misc.CursorCountMapper

/** A dimension resource in pixels, read from the application's resources. */
fun getDimensionValue(resId: Int): Float = CursorCountMapper.getDimensionValue(resId)
