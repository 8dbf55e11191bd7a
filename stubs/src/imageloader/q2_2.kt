// Stand-in for a Play services measurement flag supplier (library code merged into the app; the
// app's R8 output moved it into package imageloader as q2_2): only the member app/billing/util/BillingHelper
// implements.
package imageloader

interface q2_2 {
    /** Gives the supplied value. */
    fun zza(): Any?
}
