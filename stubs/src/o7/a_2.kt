// Stand-in for Firebase Crashlytics' report JSON transform (library not available; the app's R8 output
// moved it into package o7 as a_2): the object-parser interface and the shared transform that
// app/billing/util/BillingHelper uses.
package o7

import android.util.JsonReader

class a_2 {
    /** Reads one object from a JSON reader. */
    interface a_3 {
        fun e(reader: JsonReader?): Any
    }

    companion object {
        /** The shared transform. */
        @JvmField
        val a: a_2 = a_2()
    }
}
