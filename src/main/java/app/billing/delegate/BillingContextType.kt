package app.billing.delegate

/** The billing-history row a cancel-payment confirmation acts on (TaggedClickListener 1). */
typealias BillingContext = app.billing6.BillingContext
