/*
 * Plain setters for three UsageHistoryFragment properties that trigger no reload, so a new bill
 * date takes effect only on the next loadUsageData.
 */
package usage.chart2

import java.util.Date

// Setter- and getter-style calls that the filter, meter and observer callbacks make on the usage
// history screen; each forwards to the property of that name.

fun UsageHistoryFragment.setPeriodType(type: Int) {
    periodType = type
}

fun UsageHistoryFragment.setHasGeneration(hasGeneration: Boolean) {
    this.hasGeneration = hasGeneration
}

fun UsageHistoryFragment.setBillDate(date: Date?) {
    billDate = date
}
