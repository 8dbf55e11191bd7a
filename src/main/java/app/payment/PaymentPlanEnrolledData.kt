package app.payment

import java.io.Serializable

/**
 * The final payment-extension response: whether the request was accepted (ResultCode 0).
 */
class PaymentPlanEnrolledData : Serializable {
    var isEnrolled: Boolean = false
}
