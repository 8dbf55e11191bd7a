// Stand-in for a Firebase Crashlytics configuration type (library not available; the app's R8 output
// moved it into package l7 as h_2): app/billing/util/BillingHelper only takes it in a constructor.
package l7

class h_2
