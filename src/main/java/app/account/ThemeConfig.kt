/*
 * Holds one theme configuration entry, with SerializedName mapping each field to the same JSON key
 * that AppConfigData.parse reads by hand.
 */
package app.account

import com.google.gson.annotations.SerializedName

class ThemeConfig {
    @SerializedName("ConfigID")
    var configId = 0

    @SerializedName("UtilityID")
    var utilityId = 0

    @SerializedName("ModuleName")
    var moduleName = ""

    @SerializedName("ConfigOption")
    var configOption = ""

    @SerializedName("ConfigValue")
    var configValue = ""
}
