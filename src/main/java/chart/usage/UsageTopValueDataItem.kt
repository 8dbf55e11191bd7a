/*
 * Value holder pairing a title with charges and date strings.
 */
package chart.usage

data class UsageTopValueDataItem(
    var title: String?,
    var charges: String,
    var date: String
)
