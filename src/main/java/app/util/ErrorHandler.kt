/*
 * Wraps a logged exception in an ApiResult.Failure and builds intents that carry one string extra.
 * The replaceTokens, sanitize and formatBinaryName helpers all just concatenate their two strings.
 * For example, replaceTokens("Call ", "now") gives "Call now", and a link span over the appended
 * part runs from 5 to 8.
 */
package app.util

import android.content.Context
import android.content.Intent
import logging.ErrorLogger
import result.ApiResult

/**
 * Turns an exception thrown while parsing a response into a failure result, and builds the intents
 * that open a module's activity.
 */
object ErrorHandler {

    /** Logs e and returns a failure carrying message, the text the user is shown. */
    @JvmStatic
    fun handleError(e: Exception, message: String): ApiResult.Failure {
        // The exception is logged first, so it is recorded even though the failure keeps only the
        // message shown to the user and not e's own text.
        ErrorLogger.log(e)
        return ApiResult.Failure(message)
    }

    /** An intent for activityClass with value under key. */
    @JvmStatic
    fun buildIntent(context: Context?, activityClass: Class<*>, key: String, value: String?): Intent =
        Intent(context, activityClass).putExtra(key, value)

    /**
     * The text with suffix appended. The service screens make the appended part a link, so its
     * span runs from text.length to the end.
     */
    @JvmStatic
    fun replaceTokens(text: String, suffix: String): String = text + suffix

    /** The same as [replaceTokens], under the name the start-service address screen calls. */
    @JvmStatic
    fun sanitize(text: String, suffix: String): String = replaceTokens(text, suffix)

    /** The binary's full path, directory then file name, as the root check logs it: the same as [replaceTokens]. */
    @JvmStatic
    fun formatBinaryName(path: String, name: String): String = replaceTokens(path, name)
}
