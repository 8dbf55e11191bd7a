/*
 * A single static slot links the picker's result back to the row that opened it: the row sets
 * placeCallback, and the host calls it. OutageAddressDetail is Serializable, so the split address
 * can be put into a Bundle or Intent.
 */
package places

import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place
import java.io.Serializable

/**
 * Holds the callback of the address row that started the place picker (request 23487); the host
 * BaseActivity hands the picker result to it.
 */
object ReportOutageAddressHolder {

    @JvmStatic
    var placeCallback: PlaceCallback? = null

    interface PlaceCallback {
        fun onPlaceSelected(place: Place)

        fun onError(status: Status)

        fun onLoadStart()

        /** The picker was closed without a choice; nothing changes unless an implementer says so. */
        fun onCancelled() {}
    }

    /**
     * An address picked from the place picker, split into the parts a report-outage request sends.
     */
    class OutageAddressDetail : Serializable {
        /**
         * Every part starts as an empty string rather than null, so readers need no null check.
         */
        var address: String = ""
        var streetNumber: String = ""
        var streetName: String = ""
        var streetSuffix: String = ""
        var city: String = ""
        var state: String = ""
        var postalCode: String = ""

        // The report form reads the same parts under these names.
        val houseNumber: String get() = streetNumber
        /**
         * houseNumber, zipCode and fullAddress are read-only views with no storage of their own,
         * so writing streetNumber, postalCode or address changes them too.
         */
        val zipCode: String get() = postalCode
        val fullAddress: String get() = address
    }
}
