/*
 * Builds JSON fragments for service-account update requests and supplies a lazily created
 * ServiceResponseParser to BaseApiService through createService. The flags builder looks up
 * heating services by type 1 to 4, using move-in ccaFields or empty strings where nothing is
 * found. The address helpers overwrite keys in a caller-owned JSONObject, so whichever runs last
 * decides Street and HouseNum1.
 */
package app.service.request

import app.account.AccountInfo
import app.api2.ApiResponseParser
import upload.ApiCallback
import app.flags.HeatingService
import app.flags.ServiceState
import app.network2.BaseApiService
import app.util2.ViewUtils
import org.json.JSONObject

/**
 * Builds request payloads for service account flags and addresses.
 */
class AccountUpdateRequest(
    callback: ApiCallback
) : BaseApiService(callback) {

    private val parser by lazy { ServiceResponseParser() }

    override fun createService(): ApiResponseParser {
        return parser
    }

    fun buildAccountFlagsJson(serviceState: ServiceState): JSONObject {
        val json = JSONObject()
        val heating = HeatingService.findByType(serviceState.heatingServices, 1)
        json.put("SpaceHeatCode", heating?.status ?: "")
        val water = HeatingService.findByType(serviceState.heatingServices, 2)
        json.put("WaterHeatCode", water?.status ?: "")
        json.put("HeatPumpFlag", water?.heatPump ?: "")
        val propane = HeatingService.findByType(serviceState.heatingServices, 3)
        json.put("PropaneFlag", propane?.status ?: "")
        val gas = HeatingService.findByType(serviceState.heatingServices, 4)
        // The first move-in field whose name matches case-insensitively wins; a missing moveIn or
        // no match gives an empty string.
        val scgFlag = serviceState.moveIn?.ccaFields
            ?.firstOrNull { it.fieldName.equals("SCGCustFlag", ignoreCase = true) }
        json.put("SCGCustFlag", scgFlag?.fieldValue ?: "")
        // Without a type 4 service the value falls back to the move-in field.
        val gasStatus = if (gas != null) {
            // A type 4 service with a null status yields an empty string and does not fall back to
            // the move-in field.
            gas.status ?: ""
        } else {
            val receiving = serviceState.moveIn?.ccaFields
                ?.firstOrNull { it.fieldName.equals("SCGCustReceivingGas", ignoreCase = true) }
            receiving?.fieldValue ?: ""
        }
        json.put("SCGCustReceivingGas", gasStatus)
        return json
    }

    fun putServiceAddress(account: AccountInfo?, param: JSONObject) {
        param.put("City1", account?.city ?: "")
        param.put("Region", account?.region ?: "")
        param.put("PostCode1", account?.postCode1 ?: "")
        param.put("Country", account?.country ?: "")
        param.put("HouseNum1", account?.houseNum1 ?: "")
        param.put("HouseNum2", account?.houseNum2 ?: "")
        param.put("Street", account?.street ?: "")
        // A null account or address type counts as "1", which keeps the fields written above. With
        // type "2" and houseNum1 "12", PoBox becomes "12" and HouseNum1 is cleared; with type "3",
        // Street becomes "12".
        var addressType = account?.addressType ?: "1"
        // Address type "2" moves the house number into PoBox, "3" into Street.
        when (addressType) {
            "2" -> {
                param.put("PoBox", account?.houseNum1 ?: "")
                param.put("HouseNum1", "")
            }
            "3" -> {
                param.put("Street", account?.houseNum1 ?: "")
                param.put("HouseNum1", "")
            }
        }
    }

    /**
     * Takes the first word as the house number and the rest as the street.
     */
    fun putHouseNumberAndStreet(street: String?, param: JSONObject) {
        if (ViewUtils.hasText(street)) {
            // For "12 Main St" the first token is "12", so HouseNum1 is "12" and Street is "Main
            // St"; a leading space makes the first token empty, leaving HouseNum1 blank and the
            // whole text in Street.
            val tokens = street!!.split(" ")
            if (tokens.isNotEmpty()) {
                param.put("HouseNum1", tokens.first().trim())
                param.put("Street", street.substring(tokens.first().length).trim())
                return
            }
        }
        // When hasText rejects the input, both keys are set to empty strings.
        param.put("Street", "")
        param.put("HouseNum1", "")
    }
}
