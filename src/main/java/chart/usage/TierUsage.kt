/*
 * Holds one usage interval from the service response and derives chart presentation from it: a bar
 * colour keyed on touDescription, a formatted start time and date, and a sort rank. Colours are
 * resolved through the application context from GlobalAccess. When parsing fails, both formatters
 * return consumptionFromTime unchanged.
 */
package chart.usage

import androidx.core.content.ContextCompat
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TierUsage {

    var consumptionDay: String = ""
    var consumptionFromTime: String = ""
    var consumptionToTime: String = ""
    var consumption: Double = 0.0
    var generation: Double = 0.0
    var net: Double = 0.0
    var touDescription: String = ""
    var touExceptionProgram: String = ""
    var readingEnd: String = ""
    var totalUsage: Double = 0.0
    var cca: Boolean = false


    /**
     * Matches touDescription exactly, case included. cca swaps the Off-Peak, On-Peak and Super
     * Off-Peak colours. An empty description gives the gas colour for a Therms unit (compared
     * ignoring case) and tier 2 otherwise.
     */
    fun getPeriodColor(unit: String): Int {
        return when (touDescription) {
            "Off-Peak" -> if(cca) R.color.cca_off_peak else R.color.off_peak
            "On-Peak" -> if(cca) R.color.cca_on_peak else R.color.on_peak
            "Semi Peak" -> R.color.semi_peak_color
            "Super Off-Peak" -> if(cca) R.color.cca_super_off_peak else R.color.super_off_peak
            "" -> {
                if(unit.equals("Therms",true)) R.color.gas_usage else R.color.tier_2_color
            }
            else -> R.color.bar_color
        }.let { ContextCompat.getColor(GlobalAccess.getAppContext(), it) }
    }

    fun getDailyEventColor(unit: String): Int {
        return R.color.daily_event_color.let { ContextCompat.getColor(GlobalAccess.getAppContext(), it) }
    }

    fun getFormattedTime(): String {
        // Turns a duration like PT13H30M0S into the parts 13, 30 and 0; with fewer than three
        // parts, as from PT1H, the raw string is returned.
        val time = consumptionFromTime.replace("PT","").replace("H"," ").replace("M"," ").replace("S","").split(" ")

        if (time.size > 2) {
            try {
                val cal = Calendar.getInstance()

                val valueDate = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault())
                    .parse(consumptionDay) ?: Date()

                cal.time = valueDate
                // Replaces the time of day on the parsed day; a non-numeric part throws, and the
                // outer catch returns the raw string.
                cal[Calendar.HOUR] = time[0].toInt()
                cal[Calendar.MINUTE] = time[1].toInt()
                cal[Calendar.SECOND] = time[2].toInt()

                return try {
                    SimpleDateFormat("hh:mm aaa", Locale.getDefault()).format(cal.time)
                        .uppercase(Locale.getDefault())
                } catch (e: Exception) {
                    e.printStackTrace()
                    cal.time.toString().uppercase(Locale.getDefault())
                }
            }catch (e: Exception) {
                return consumptionFromTime
            }
        }

            return consumptionFromTime

    }

    /**
     * Therms rows take their date from readingEnd and others from consumptionDay. The result shows
     * a short month name, two-digit day and year; a parse failure returns consumptionFromTime
     * instead.
     */
    fun getFormattedDate(unit: String): String {
        try{
            val cal = Calendar.getInstance()

            val valueDate = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault())
                .parse(if (unit.equals("Therms", true)) readingEnd else consumptionDay) ?: Date()

            cal.time = valueDate

            return try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(cal.time)
            } catch (e: Exception) {
                e.printStackTrace()
                cal.time.toString()
            }
        }catch (e: Exception) {
            return consumptionFromTime
        }
    }
    /**
     * Sort rank for UsageChartItem.compareTo: ascending order puts unrecognised periods first,
     * then Super Off-Peak, Semi Peak and Off-Peak, with On-Peak last.
     */
    fun getPeriodOrder(): Int {
        return when (touDescription) {
            "Off-Peak" -> 4
            "On-Peak" -> 5
            "Semi Peak" -> 3
            "Super Off-Peak" -> 2
            else -> 1
        }
    }
}
