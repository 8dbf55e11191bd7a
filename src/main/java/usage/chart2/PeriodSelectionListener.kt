/*
 * Applies a date-filter choice to the usage fragment and maps the duration code to a chart
 * duration: "Mi" becomes "15M", "H" and "D" stay, and anything else becomes "M". It then reloads
 * the data.
 */
package usage.chart2

import java.util.Date

internal class PeriodSelectionListener(private val mFragment: UsageHistoryFragment) : DatePickerDialog.OnFilterApplyListener {
    override fun onFilterApply(type: Int, date: Date, hasGeneration: Boolean, duration: String) {
        mFragment.setBillDate(date)
        mFragment.setPeriodType(type)
        mFragment.setHasGeneration(hasGeneration)
        mFragment.setSelectedDuration(duration)

        mFragment.setChartDuration(when(duration) {
            "Mi" -> "15M"
            "H" -> "H"
            "D" -> "D"
            else ->"M"
        })

        mFragment.loadUsageData()
    }
}
