/*
 * Pairs a chosen address detail with a suffix and renders them as one line, returning an empty
 * string when no address text is set.
 */
package app.model4

import places.ReportOutageAddressHolder
import java.io.Serializable

class ReportOutageOtherAddress : Serializable {
    var address: ReportOutageAddressHolder.OutageAddressDetail? = null
    var suffix: String = ""

    override fun toString(): String {
        val fullAddress = this.address?.address
        return if (fullAddress != null) {
            val sb = StringBuilder().append(' ')
            sb.append(this.suffix)
            sb.append(',')
            // The suffix is placed in front of the first comma of the address
            val index = fullAddress.indexOf(",")
            if (index < 0) {
                fullAddress
            } else {
                // Example: address "10 Oak Ave, Riverton" with suffix "Apt 4" becomes "10 Oak Ave
                // Apt 4, Riverton"; an address without a comma is returned unchanged.
                fullAddress.replaceRange(index, index + 1, sb.toString())
            }
        } else {
            ""
        }
    }
}
