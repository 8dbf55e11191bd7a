// Stand-in for Google Places SDK com.google.android.libraries.places.api.model.AddressComponent
// (library not available): only the members the app's callers use.
package com.google.android.libraries.places.api.model

import java.io.Serializable

class AddressComponent(val name: String, val shortName: String?, val types: List<String>) : Serializable
