package app.results

/** The reply of an AutoPay enroll/unenroll request, whose message is shown: one class, AutoPayEnrollUnEnrollData. */
typealias ResultMessage = autopay.AutoPayEnrollUnEnrollData
