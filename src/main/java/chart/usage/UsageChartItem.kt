/*
 * Chart bar backed by either a TierUsage or a UsageChartItem2 row, with labels, unit and flags
 * that steer the value it reports. When both are set, tier data wins in getValue.
 */
package chart.usage

import app.util2.SessionUtils

class UsageChartItem(var tier: TierUsage? = null, var usage: UsageChartItem2? = null,
                          var title: String = "", var primaryLabel: String,
                          var secondaryLabel: String = "",
                          var unit: String = "",
                          var cca: Boolean = false,
                          var excludeTotal: Boolean = false,
                          var billInfo: UsageData.BillInfo? = null
) : ChartEntry {

    /** true when the bar's day is an event day (RYU/CPP), drawn in the event colour. */
    var isEvent: Boolean = false

    /**
     * When both items have usage rows, they order by chargeTypeIndex difference. Otherwise, when
     * both have tiers, they order by period rank. Any other pair, or a non-UsageChartItem, falls
     * back to comparing float values.
     */
    override fun compareTo(other: ChartEntry): Int {
        if (other is UsageChartItem) {
            val b = usage
            val b3 = other.usage

            if (b != null && b3 != null) {
                return b.chargeTypeIndex.minus(b3.chargeTypeIndex)
            }else {
                val a1 = tier
                if (a1 != null) {
                    val a2 = other.tier
                    if (a2 != null) {
                        return a1.getPeriodOrder().minus(a2.getPeriodOrder())
                    }
                }
            }

        }

        return getValue().compareTo(other.getValue())
    }

    /**
     * Therms tiers report totalUsage and other tiers net. Usage rows report rate when the unit
     * contains the currency symbol, 0 for a TOTAL_USAGE charge when excludeTotal is set, and
     * amount otherwise. With neither row, the value is 0.
     */
    override fun getValue(): Float {
        val a1 = tier
        if(a1 != null) {
            return if(unit.equals("Therms",true)) tier?.totalUsage?.toFloat() ?: 0f else tier?.net?.toFloat() ?: 0f
        }

        val b = usage
        if(b != null) {
            return if(unit.contains(SessionUtils.Helpers.getCurrencySymbol())) {
                usage?.rate?.toFloat() ?: 0f
            }else if (usage?.chargeType.equals("TOTAL_USAGE",true)) {
                if(excludeTotal)
                    0f
                else
                    usage?.amount?.toFloat() ?:0f
            } else
                 usage?.amount?.toFloat() ?:0f
        }
        return 0f
    }
}
