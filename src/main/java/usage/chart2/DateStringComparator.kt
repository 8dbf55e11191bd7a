/*
 * Orders date strings chronologically by parsing both with the given SimpleDateFormat pattern in
 * the default locale. renderUsageChart uses it to sort x-axis labels. A null or unparsable string
 * on either side makes the pair compare as equal (0).
 */
package usage.chart2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateStringComparator(private val dateFormat: String) : Comparator<String?> {
    override fun compare(s: String?, s1: String?): Int {
        var result = 0

        if (s != null && s1 != null) {
            var d: Date? = null
            var d1: Date? = null

            try {
                d = SimpleDateFormat(dateFormat, Locale.getDefault()).parse(s)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // s1 is parsed only when s parsed successfully.
            if (d != null) {
                try {
                    d1 = SimpleDateFormat(dateFormat, Locale.getDefault()).parse(s1)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                if (d1 != null) {
                    result = d.compareTo(d1)
                }
            }
        }

        return result
    }
}
