// Stand-in for a Play services measurement flag holder (library code merged into the app; the app's R8
// output moved it into package v4 as d8_2): the shared holder app/billing/util/BillingHelper reads through
// d8_2.b.zza().
package v4

class d8_2(private val flags: g8_2) {
    /** Gives the held flag set. */
    fun zza(): Any? = flags

    companion object {
        /** The shared holder. */
        @JvmField
        val b: d8_2 = d8_2(g8_2())
    }
}
