// Stand-in for Firebase Crashlytics' report file payload (library not available; the app's R8 output
// moved it into package n7 as e_2): a named file with its contents, as app/billing/util/BillingHelper builds it.
package n7

class e_2(
    val filename: String,
    val contents: ByteArray,
    val parent: Any?,
)
