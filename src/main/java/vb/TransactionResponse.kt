package vb

/** The reply of the AutoPay enrollment request, whose message the success screen shows: one class, AutoPayEnrollUnEnrollData. */
typealias TransactionResponse = autopay.AutoPayEnrollUnEnrollData
