/*
 * Gson-filled service master record whose toString joins the id, name and last-updated text with
 * single spaces, so empty fields show as blank gaps.
 */
package app.account

import com.google.gson.annotations.SerializedName

class ServiceMaster {

    @SerializedName("MasterID")
    var masterId: String = ""

    @SerializedName("ServiceName")
    var serviceName: String = ""

    @SerializedName("LastUpdated")
    var lastUpdated: String = ""

    override fun toString(): String {
        return "$masterId $serviceName $lastUpdated"
    }


}
