// Stand-in for Google Places SDK com.google.android.libraries.places.api.model.AddressComponents
// (library not available): only the members the app's callers use.
package com.google.android.libraries.places.api.model

import java.io.Serializable

class AddressComponents(private val components: List<AddressComponent>) : Serializable {
    fun asList(): List<AddressComponent> = components
}
