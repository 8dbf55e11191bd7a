/*
 * A Gson row model whose SerializedName annotations bind the server's column names. Fields missing
 * from the JSON keep their defaults of 0 or an empty string.
 */
package app.account

import com.google.gson.annotations.SerializedName

/**
 * One row of the OutagePolygonTheme table (OuatgePolygonTheme): same fields as ThemeConfig, used
 * for the outage map polygons.
 */
class OutagePolygonTheme {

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
