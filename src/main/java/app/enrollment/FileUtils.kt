/*
 * Stores rate plans as one JSON array in a single file under the app's files directory, and reads
 * them back with RatePlan.fromJson. Failures on either side are logged rather than thrown, and a
 * failed load returns null.
 */
package app.enrollment

import app.billing4.RatePlan
import com.pelnelio.scm.application.GlobalAccess
import logging.ErrorLogger
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Keeps the last pricing-plan details (the plans each rate category stands for) in a file of the
 * app, so the pricing-plan screen can read them when it needs the rate categories.
 */
object FileUtils {
    private const val RATES_FILE_NAME = "pricing_plan_rates.json"

    private fun ratesFile(): File = File(GlobalAccess.getAppContext().filesDir, RATES_FILE_NAME)

    /** Writes the plans' JSON, replacing the plans saved before. */
    fun saveRates(plans: List<RatePlan>) {
        val array = JSONArray()
        for (plan in plans) {
            // Each plan's json string is parsed first, so the file holds an array of objects
            // rather than quoted strings.
            array.put(JSONObject(plan.json))
        }
        try {
            // writeText replaces the whole file, so plans saved before do not survive a new save.
            ratesFile().writeText(array.toString())
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /** The saved plans, or null when none were saved or the file cannot be read. */
    fun loadRates(): ArrayList<RatePlan>? {
        return try {
            val file = ratesFile()
            // A missing file means nothing has been saved yet, and gives null rather than an empty
            // list.
            if (!file.exists()) return null
            val array = JSONArray(file.readText())
            val plans = ArrayList<RatePlan>()
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped. For example, an array holding one
                // object and the number 5 gives one plan.
                array.optJSONObject(i)?.let { plans.add(RatePlan.fromJson(it)) }
            }
            plans
        } catch (e: Exception) {
            ErrorLogger.log(e)
            // Any read or parse failure also gives null, so callers cannot tell it apart from a
            // missing file.
            null
        }
    }
}
