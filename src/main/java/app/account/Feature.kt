/*
 * Gson-filled record of one feature: an id and a name with an on/off status that stays false when
 * its key is missing.
 */
package app.account

import com.google.gson.annotations.SerializedName

class Feature {

    @SerializedName("FeatureId")
    var featureId: Int = 0

    @SerializedName("FeatureName")
    var featureName: String = ""

    @SerializedName("Status")
    var status: Boolean = false
}
