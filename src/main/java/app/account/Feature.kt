package app.account

import v8.JsonField

/**
 * Status defaults to false, so a feature missing from the payload reads as disabled.
 */
class Feature {

    @JsonField("FeatureId")
    var featureId: Int = 0

    @JsonField("FeatureName")
    var featureName: String = ""

    @JsonField("Status")
    var status: Boolean = false
}
