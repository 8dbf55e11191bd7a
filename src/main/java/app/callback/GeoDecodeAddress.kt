/*
 * Holds the raw, nullable address parts and exposes non-null views of them. Each getter turns null
 * into an empty string, and houseNumber reads featureName.
 */
package app.callback

/**
 * The address found for a location by GeocodeLocationTask. The report form reads the parts under
 * their address-form names (house number, street, city, state, zip, full text).
 */
class GeoDecodeAddress {
    var addressLine: String? = ""
    var thoroughfare: String? = ""
    var featureName: String? = ""
    var locality: String? = ""
    var adminArea: String? = ""
    var countryName: String? = ""
    var postalCode: String? = ""

    val formattedAddress: String get() = addressLine ?: ""
    val houseNumber: String get() = featureName ?: ""
    val streetName: String get() = thoroughfare ?: ""
    val cityName: String get() = locality ?: ""
    val stateName: String get() = adminArea ?: ""
    val zipCode: String get() = postalCode ?: ""

    /**
     * stateCodes starts null and is shared by every instance, so filling it once fills it for all
     * readers.
     */
    companion object {
        /** Lower-case US state and Canadian province names to their postal codes, filled once. */
        @JvmStatic
        var stateCodes: HashMap<String, String>? = null
    }
}
