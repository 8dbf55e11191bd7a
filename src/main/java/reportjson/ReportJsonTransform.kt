/*
 * One shared Encoder holds one Gson instance, whose toJson writes the report's fields by
 * reflection.
 */
package reportjson

import com.google.gson.Gson
import report.CrashReport

/**
 * Encodes crash reports as JSON text.
 */
object ReportJsonTransform {
    @JvmField
    val encoder: Encoder = Encoder()

    class Encoder {
        private val gson = Gson()

        fun encode(report: CrashReport): String = gson.toJson(report)
    }
}
