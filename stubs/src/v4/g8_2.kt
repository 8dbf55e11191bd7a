// Stand-in for a Play services measurement flag set (library code merged into the app; the app's R8
// output moved it into package v4 as g8_2): only the member app/billing/util/BillingHelper reads.
package v4

class g8_2(private val values: ArrayList<Any?> = ArrayList()) {
    /** The values this flag set holds. */
    fun zzj(): ArrayList<Any?> = values
}
