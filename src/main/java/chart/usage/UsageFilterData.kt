/*
 * Plain flags a filter sheet reads; only unit display and the month period are on by default.
 */
package chart.usage

/**
 * Which options the usage filter sheet offers for the selected meter: the generation switch, the
 * currency/unit choice and the month/day/hour/15-minute periods.
 */
class UsageFilterData {
    /**
     * All remaining flags start off until the caller sets them.
     */
    var showSwitch: Boolean = false
    var showCurrency: Boolean = false
    var showUnit: Boolean = true
    var showRate: Boolean = false
    var showMonth: Boolean = true
    var showDay: Boolean = false
    var showHour: Boolean = false
    var showMinute: Boolean = false
    var showSeasonal: Boolean = false

    /** true when usage is shown in units (kWh/Therms) rather than currency. */
    var usageUnit: Boolean = true
}
