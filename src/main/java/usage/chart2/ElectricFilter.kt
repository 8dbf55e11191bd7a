/*
 * Predicate that is true for a TierUsage whose touDescription isBlankText reports as blank.
 */
package usage.chart2

import app.util2.isBlankText
import chart.usage.TierUsage

object ElectricFilter : (TierUsage) -> Boolean {
    override fun invoke(it: TierUsage): Boolean {
        return it.touDescription.isBlankText()
    }
}
