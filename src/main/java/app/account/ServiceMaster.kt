package app.account

import v8.JsonField

/**
 * All fields default to empty strings when absent.
 */
class ServiceMaster {

    @JsonField("MasterID")
    var masterId: String = ""

    @JsonField("ServiceName")
    var serviceName: String = ""

    @JsonField("LastUpdated")
    var lastUpdated: String = ""

    /**
     * Space-separated id, name and update stamp, for logging.
     */
    override fun toString(): String {
        return "$masterId $serviceName $lastUpdated"
    }


}
