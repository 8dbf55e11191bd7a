/*
 * Serializable wrapper; details starts as an empty list, never null.
 */
package app.payment

import java.io.Serializable

/**
 * The installment rows of one active plan (ActiveInstallmntPlan results).
 */
class InstallmentPlanDetails : Serializable {
    var details: ArrayList<InstallmentPlanDetail> = ArrayList()
}
