/*
 * Holds the bill amounts and CCA display strings that BillDashboard.parse copies from mainModel,
 * along with predicates for branching on them. The predicates read the stored floats directly, so
 * a missing amount that parse stored as NaN fails every sign check.
 */
package app.billing2

import text.StringUtils

class BillInfo {
    class ForecastItem {
        var fieldName: String = ""
        var fieldValue: String = ""
        var projectedBillRange: String = ""
    }

    var isAcronym: Boolean = false
    var total_balance: String = ""
    var current_balance: String = ""
    var bill_details: String = ""
    var bill_comparison: String = ""
    var projected_bill_range: String = ""
    var bill_forecast_message: String = ""
    var ccaFlag: String = ""
    var cca: String = ""
    var cca_title: String = ""
    var cca_message: String = ""
    var cca_name: String = ""
    var cca_message_bg_color: String = ""
    var cca_title_text_color: String = ""
    var cca_text_color: String = ""
    var ccaIcon: String = ""
    var bill_comparison_icon: String = ""
    var asOfNowBillText: String = ""
    var forecast_items: ArrayList<ForecastItem>? = null
    var project_bill: Float = 0f
    var asofnow_bill: Float = 0f
    var last_bill: Float = 0f
    var last_year_bill: Float = 0f
    var is_forecast_enable: Boolean = false
    var is_forecast_viewable_enable: Boolean = false
    var is_last_bill_visibile: Boolean = false
    var is_last_year_bill_visibile: Boolean = false
    var ccaAcronymName: String = ""

    /**
     * Returns the first forecast item whose fieldName matches name under
     * StringUtils.equalsIgnoreCase; null when forecast_items is null or nothing matches.
     */
    fun findForecastItem(name: String): ForecastItem? {
        val items = forecast_items ?: return null
        for (item in items) {
            if (StringUtils.equalsIgnoreCase(name, item.fieldName, true)) return item
        }
        return null
    }

    /**
     * A NaN amount makes this check and the zero and negative checks all false, while -0.0 counts
     * as zero.
     */
    fun isAsofnowBillPositive(): Boolean {
        return asofnow_bill > 0.0f
    }

    fun isAsofNowBillZero(): Boolean {
        return asofnow_bill == 0.0f
    }

    fun isAsofnowBillNegative(): Boolean {
        return asofnow_bill < 0.0f
    }

    /**
     * Compares ccaFlag with "CCA" through StringUtils.equalsIgnoreCase.
     */
    fun hasCcaFlag(): Boolean {
        return StringUtils.equalsIgnoreCase(ccaFlag, "CCA", true)
    }

    /**
     * Follows the same float rules as the as-of-now checks: NaN fails all three, and -0.0 counts
     * as zero.
     */
    fun isProjectBillZero(): Boolean {
        return project_bill == 0.0f
    }

    fun isProjectBillNegative(): Boolean {
        return project_bill < 0.0f
    }

    fun isProjectBillPositive(): Boolean {
        return project_bill > 0.0f
    }
}
