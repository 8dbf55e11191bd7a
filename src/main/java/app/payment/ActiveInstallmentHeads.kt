/*
 * Serializable wrapper; heads starts as an empty list, never null.
 */
package app.payment

import java.io.Serializable

/**
 * The active installment plan heads of a deferral response.
 */
class ActiveInstallmentHeads : Serializable {
    var heads: ArrayList<ActiveInstallmentHead> = ArrayList()
}
