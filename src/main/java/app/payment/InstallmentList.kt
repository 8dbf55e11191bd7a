/*
 * Serializable wrapper; items starts as an empty list, never null.
 */
package app.payment

import java.io.Serializable

/**
 * The installments of one plan (InstallmentDetail results).
 */
class InstallmentList : Serializable {
    var items: ArrayList<InstallmentItem> = ArrayList()
}
