/*
 * Everything derives from isEnrolled: isError is its negation, and data returns this object only
 * when enrolled. A new instance therefore reads as refused, with null data and an empty message.
 */
package app.payment

import java.io.Serializable

/**
 * The final payment-extension response: whether the request was accepted (ResultCode 0).
 */
class PaymentPlanEnrolledData : Serializable {
    var isEnrolled: Boolean = false

    /** A refused request (ResultCode other than 0), as the installment review reads it. */
    val isError: Boolean
        get() = !isEnrolled

    /** The message shown for a refused request; the response carries none, so it stays empty. */
    var message: String = ""

    /** This result when the request was accepted, otherwise null. */
    val data: PaymentPlanEnrolledData?
        get() = if (isEnrolled) this else null
}
