/*
 * Logs the exception that made the caller fall back, then formats the date as month, day and year
 * in the US locale.
 */
package dates

import logging.ErrorLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date text used when the device-locale formatting of a date fails.
 */
object DateFormatting {
    /**
     * Logs the formatting failure and formats the date with the same "MMM dd, yyyy" pattern in a
     * fixed US locale, so the row still shows a date.
     */
    @JvmStatic
    fun fallbackFormat(e: Exception, date: Date): String {
        ErrorLogger.log(e)
        // A new SimpleDateFormat is made each call, so no formatter is shared between threads.
        return SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date)
    }
}
