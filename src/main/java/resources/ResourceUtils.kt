package resources

import app.misc.CursorCountMapper

/** Resource values for the bank-detail form. */
object ResourceUtils {
    /** A dimension resource in pixels (CursorCountMapper.getDimensionValue). */
    fun getDimensionValue(resId: Int): Float = CursorCountMapper.getDimensionValue(resId)
}
