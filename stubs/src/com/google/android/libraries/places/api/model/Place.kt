// Stand-in for Google Places SDK com.google.android.libraries.places.api.model.Place (library not
// available): only the members the app's callers use.
package com.google.android.libraries.places.api.model

import java.io.Serializable

/**
 * Serializable in this stub; the SDK's Place is Parcelable.
 */
class Place(
    val address: String?,
    val addressComponents: AddressComponents?
) : Serializable {
    enum class Field { ID, NAME, ADDRESS, ADDRESS_COMPONENTS, LAT_LNG }
}
