/*
 * Serializable wrapper; plans starts as an empty list, never null.
 */
package app.payment

import java.io.Serializable

/**
 * The installment plans a deferral response offers.
 */
class EligibleInstallmentPlans : Serializable {
    var plans: ArrayList<InstallmentData> = ArrayList()
}
