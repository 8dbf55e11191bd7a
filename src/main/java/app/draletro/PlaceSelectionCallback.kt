/*
 * Turns a place picked in autocomplete into an OutageAddressDetail, stores it on the other-address
 * row's data and selects that row. Each address component goes to the first when branch whose type
 * it carries. Only street_number, route, locality, administrative_area_level_1 and postal_code set
 * fields.
 */
package app.draletro

import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place
import app.model4.ReportOutageOtherAddress
import places.ReportOutageAddressHolder.OutageAddressDetail
import places.ReportOutageAddressHolder.PlaceCallback

class PlaceSelectionCallback(
    private val otherAddress: ReportOutageOtherAddress,
    private val adapter: AddressAdapter,
    private val position: Int
) : PlaceCallback {

    override fun onPlaceSelected(place: Place) {
        // A null component list throws here, outside the try, so nothing is stored and the row is
        // not selected.
        val addressComponents = place.addressComponents!!
        val list = addressComponents.asList()
        val addressDetail = OutageAddressDetail()
        try {
            // A null address throws into the catch before any component is read; the empty
            // addressDetail is still stored and the row is still selected.
            addressDetail.address = place.address!!
            for (i in 0 until list.size) {
                when {
                    list[i].types.contains("premise") -> {
                        val name: String = list[i].name
                    }
                    list[i].types.contains("street_number") -> {
                        addressDetail.streetNumber = list[i].name
                    }
                    list[i].types.contains("route") -> {
                        // The last word of the short name becomes the suffix and the rest the
                        // street name: "Main St" gives suffix "St" and name "Main". A single word
                        // such as "Broadway" leaves the suffix unset and becomes the whole name.
                        val shortNameArr = list[i].shortName!!.split(" ")
                        var streetSuffix: String
                        var streetNameArr = shortNameArr
                        if (shortNameArr.size > 1) {
                            streetSuffix = shortNameArr.last()
                            addressDetail.streetSuffix = streetSuffix
                            streetNameArr = shortNameArr.dropLast(1)
                        }
                        val streetName = streetNameArr.joinToString(" ")
                        addressDetail.streetName = streetName
                    }
                    list[i].types.contains("locality") -> {
                        addressDetail.city = list[i].name
                    }
                    list[i].types.contains("administrative_area_level_2") -> {
                    }
                    list[i].types.contains("administrative_area_level_1") -> {
                        // The short name is used here, unlike city and postal code, which take the
                        // full name.
                        addressDetail.state = list[i].shortName!!
                    }
                    list[i].types.contains("country") -> {
                        val name: String = list[i].name
                    }
                    list[i].types.contains("postal_code") -> {
                        addressDetail.postalCode = list[i].name
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        otherAddress.address = addressDetail
        adapter.selectItem(position)
        adapter.notifyDataSetChanged()
    }

    override fun onError(status: Status) {}

    override fun onLoadStart() {}
}
