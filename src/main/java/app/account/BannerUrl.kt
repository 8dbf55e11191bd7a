/*
 * Gson maps the server's PascalCase keys onto these fields through SerializedName.
 * isNavigationMode is the Java getter name for navigationMode.
 */
package app.account

import com.google.gson.annotations.SerializedName

/**
 * One row of the BannerURLInfo table (GetBannerURLInfo): banner text, its link and how the link
 * opens.
 */
class BannerUrl {

    @SerializedName("BannerContent")
    var bannerContent = ""

    @SerializedName("LinkURL")
    var linkUrl = ""

    @SerializedName("NavigationMode")
    @get:JvmName("isNavigationMode")
    var navigationMode = false
}
