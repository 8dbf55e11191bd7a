// Stand-in for a Play services measurement holder (library code merged into the app; the app's R8
// output moved it into package imageloader as q_2): only the static value app/billing/util/BillingHelper reads.
package imageloader

class q_2 {
    companion object {
        /** The shared instance. */
        @JvmField
        val a_5: q_2 = q_2()
    }
}
