/*
 * Returns date.toString() after logging, so the caller gets readable text instead of an exception.
 */
package app.common

import logging.ErrorLogger
import java.util.Date

/**
 * Fallback text for a date that could not be formatted: the failure is logged and the date's own
 * text is shown.
 */
object DateFormatHelper {
    fun onFormatError(e: Exception, date: Date): String {
        ErrorLogger.log(e)
        return date.toString()
    }
}
