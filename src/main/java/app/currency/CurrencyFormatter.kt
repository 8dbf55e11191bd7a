/*
 * Turns numbers and amount strings into display text: dollar amounts with a fixed count of
 * decimals and US grouping, and compact forms with K to E suffixes. For amounts, stripNonNumeric
 * keeps the digits and isNegative judges the sign on the raw text. formatFixed then formats the
 * digits and prependDollar adds the symbol. All state lives in the companion.
 */
package app.currency

import app.util2.ViewUtils
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import java.util.NavigableMap
import java.util.TreeMap

class CurrencyFormatter {
    companion object { // Object acts like a static class
        var kiloSuffix = "K"
        var megaSuffix = "M"
        var gigaSuffix = "G"
        var teraSuffix = "T"
        var petaSuffix = "P"
        var exaSuffix = "E"
        /**
         * Sorted thresholds let floorEntry pick the largest power of a thousand not above a value.
         * The init block fills the table once.
         */
        var suffixes: NavigableMap<Double, String> = TreeMap<Double, String>()

        init {
            suffixes[1_000.0] = kiloSuffix
            suffixes[1_000_000.0] = megaSuffix
            suffixes[1_000_000_000.0] = gigaSuffix
            suffixes[1_000_000_000_000.0] = teraSuffix
            suffixes[1_000_000_000_000_000.0] = petaSuffix
            suffixes[1_000_000_000_000_000_000.0] = exaSuffix
        }

        fun formatCompact(value: Double, precision: Int): String {
            if (value < 0) return "-" + formatCompact(-value, precision)

            return if (value < 1000) {
                formatDecimal(value.toString(), precision) //deal with easy case
            } else {
                val e = suffixes.floorEntry(value)
                val divideBy = e.key
                var suffix = e.value

                // This equals value/divideBy. For example, 250,000 over the 1000 entry gives 250,
                // shown as 250K.
                var truncated = value / (divideBy / 10) / 10.0
                // below 100 units the value is shown in the next smaller unit
                if (truncated < 100) {
                    // Example: 2,500,000 gives 2.5 with M, which is rescaled to 2500 with K, so
                    // precision 0 shows 2,500K. Likewise 45,600 stays 45,600 with no suffix.
                    truncated *= 1000
                    suffix = when (suffix) {
                        kiloSuffix -> ""
                        megaSuffix -> kiloSuffix
                        gigaSuffix -> megaSuffix
                        teraSuffix -> gigaSuffix
                        petaSuffix -> teraSuffix
                        exaSuffix -> petaSuffix
                        else -> exaSuffix
                    }
                }
                formatFixed("" + truncated, precision) + suffix
            }
        }

        /**
         * The sign comes from the raw input, so a CR marker also counts. Any minus is removed
         * before formatting and put back ahead of the dollar sign, e.g. "1234.5 CR" with precision
         * 2 gives "-$1,234.50".
         */
        fun formatAmount(amount: String, precision: Int): String {
            val cleanedString: String = stripNonNumeric(amount)
            return if (isNegative(amount)) {
                "-" + formatFixed(cleanedString.replace("-", ""), precision).prependDollar()
            } else {
                formatFixed(cleanedString, precision).prependDollar()
            }
        }

        fun formatAmountOrDashes(amount: String, precision: Int): String {
            val cleanedString: String = stripNonNumeric(amount)

            // Unlike formatAmount, blank input gives four dashes instead of a zero amount.
            if (ViewUtils.isBlankText(amount)) return "----"

            return if (isNegative(amount)) {
                "-" + formatFixed(cleanedString.replace("-", ""), precision).prependDollar()
            } else {
                formatFixed(cleanedString, precision).prependDollar()
            }
        }

        /** A number with the given decimal places and US grouping, e.g. 1234.5 with 0 gives 1,235. */
        fun format(value: Double, precision: Int): String = formatFixed(value.toString(), precision)

        /**
         * Uses the default locale and no grouping. Text that BigDecimal cannot parse makes it
         * throw.
         */
        fun formatDecimal(value: String, precision: Int): String {
            return String.format("%.${precision}f", BigDecimal(value))
        }

        /**
         * Minimum and maximum fraction digits match, so exactly that many appear, e.g. "1234.567"
         * with 2 gives 1,234.57. Unparsable text formats as 0, and any other failure returns an
         * empty string.
         */
        fun formatFixed(number: String, minDecimalPlaces: Int): String {
            try {
                val format = NumberFormat.getInstance(Locale("en", "US"))
                format.minimumFractionDigits = minDecimalPlaces
                format.maximumFractionDigits = minDecimalPlaces
                val num = try {
                    number.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0.0
                }
                return format.format(num)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * For example, "$1,234.50 CR" gives "1234.50". Only empty input becomes "0". Input with
         * nothing kept, such as "N/A", gives an empty string, which formatFixed treats as 0.
         */
        fun stripNonNumeric(str: String): String {
            var cleanedString = ""
            for (element in str) {
                if (element in '0'..'9' || element in arrayOf('.', '-')) {
                    cleanedString += element
                }
            }
            if (str.isEmpty()) {
                cleanedString = "0"
            }
            return cleanedString
        }

        /**
         * Skips strings already starting with a dollar sign, so the symbol is never doubled.
         */
        fun String.prependDollar(): String {
            return if (this.startsWith("$", false)) this else "\$$this"
        }

        /**
         * Text that fails to parse, such as "5-3", leaves parsedFloat at 0 and so counts as not
         * negative.
         */
        fun isNegative(amount: String): Boolean {
            // an amount marked "CR" counts as negative
            if (amount.contains("CR")) return true

            val value = stripNonNumeric(amount)
            var parsedFloat = 0f
            try {
                parsedFloat = value.toFloat()
            }catch (e: Exception){
                e.printStackTrace()
            }

            return parsedFloat < 0
        }
    }
}
