/*
 * Holds the event-day usage detail; usageData stays null until filled.
 */
package chart.rate

import chart.usage.UsageData

/**
 * Reply of GET_RYU_EVENT_BY_DAY_TAG: the event-day usage detail that the usage chart lists.
 */
class RateInfo {
    var usageData: UsageData? = null
}
