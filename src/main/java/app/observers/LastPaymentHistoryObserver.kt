/*
 * Observes an untyped value and pushes it into a PayBillStepOneFragment; a target of any other
 * type makes the cast throw.
 */
package app.observers

import androidx.lifecycle.Observer
import app.billing3.LastPaymentHistoryData

/**
 * Receives the last payment history for [target] (a PayBillStepOneFragment): the list is kept,
 * its request is marked done, and the payment details are redrawn. [kind] is kept as given.
 */
class LastPaymentHistoryObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val fragment = target as PayBillStepOneFragment
        // null is accepted. A non-null value that is not an ArrayList throws, and the element
        // types are not checked.
        @Suppress("UNCHECKED_CAST")
        fragment.paymentHistory = value as ArrayList<LastPaymentHistoryData>?
        fragment.isLoaded = true
        fragment.updatePaymentDetails(fragment.accountInfo, fragment.paymentHistory, fragment.paymentMethods, true)
    }
}
