package app.meter

/** Retry click of the account-list error snackbar: one class, app.bill.chart.RetryClickListener (its last branch). */
typealias MeterRequestRetryListener = app.bill.chart.RetryClickListener
