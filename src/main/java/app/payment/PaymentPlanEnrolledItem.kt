/*
 * Holds one enrolled payment-plan row as strings; only status may be null.
 */
package app.payment

data class PaymentPlanEnrolledItem(val title: String, val amount: String, val date: String, val status: String?) {
    /**
     * Lists all four properties in data-class style.
     */
    override fun toString(): String {
        return "PaymentPlanEnrolledItem(" +
                "title=$title, " +
                "amount=$amount, " +
                "date=$date, " +
                "status=$status)"
    }
}
