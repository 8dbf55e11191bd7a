/*
 * Holds one third-party data authorization, built from a JSON object by fromJson. String fields
 * are read with optString and the eligibility flag with optBoolean, so a missing key leaves an
 * empty string or false instead of throwing. Each entry of the ThirdPartyDataScopes array becomes
 * a ThirdPartyDataScope in thirdPartyDataScope. The whole input is also kept as text in json.
 */
package app.thirdparty

import org.json.JSONObject

class ThirdPartyAuthorization {
    var authorizationDate: String = ""
    var authorizationStatus: String = ""
    var authorizationStatusId: String = ""
    var billAccount: String = ""
    var commodityId: String = ""
    var commodityName: String = ""
    var company: String = ""
    var customerAuthorizationId: String = ""
    var description: String = ""
    var meterId: String = ""
    /**
     * Starts empty. fromJson replaces it with a new list, which stays empty when the JSON has no
     * scope array.
     */
    var thirdPartyDataScope: ArrayList<ThirdPartyDataScope> = ArrayList()
    var oAuthEligible: Boolean = false
    var oAuthResourceOwner: String = ""
    var preTerminationDate: String = ""
    var premiseId: String = ""
    var servicePointId: String = ""
    var startDate: String = ""
    var terminationDate: String = ""
    var thirdPartyId: String = ""
    var thirdPartyName: String = ""
    var thirdPartyUrl: String = ""
    var endDate: String = ""
    /**
     * Serialized copy of the source object, assigned at the end of fromJson.
     */
    var json: String = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): ThirdPartyAuthorization {
            val thirdPartyAuth = ThirdPartyAuthorization()
            thirdPartyAuth.authorizationDate = jsonObject.optString("AuthorizationDate")
            thirdPartyAuth.authorizationStatus = jsonObject.optString("AuthorizationStatus")
            thirdPartyAuth.authorizationStatusId = jsonObject.optString("AuthorizationStatusId")
            thirdPartyAuth.billAccount = jsonObject.optString("BillAccount")
            thirdPartyAuth.commodityId = jsonObject.optString("CommodityId")
            thirdPartyAuth.commodityName = jsonObject.optString("CommodityName")
            thirdPartyAuth.company = jsonObject.optString("Company")
            thirdPartyAuth.customerAuthorizationId = jsonObject.optString("CustomerAuthorizationId")
            thirdPartyAuth.description = jsonObject.optString("Description")
            thirdPartyAuth.meterId = jsonObject.optString("MeterId")
            // The flag is false when the key is absent.
            thirdPartyAuth.oAuthEligible = jsonObject.optBoolean("OAuthEligible")
            thirdPartyAuth.oAuthResourceOwner = jsonObject.optString("OAuthResourceOwner")
            thirdPartyAuth.preTerminationDate = jsonObject.optString("PreTerminationDate")
            thirdPartyAuth.premiseId = jsonObject.optString("PremiseId")
            thirdPartyAuth.servicePointId = jsonObject.optString("ServicePointId")
            thirdPartyAuth.startDate = jsonObject.optString("StartDate")
            thirdPartyAuth.terminationDate = jsonObject.optString("TerminationDate")
            thirdPartyAuth.thirdPartyId = jsonObject.optString("ThirdPartyId")
            thirdPartyAuth.thirdPartyName = jsonObject.optString("ThirdPartyName")
            thirdPartyAuth.thirdPartyUrl = jsonObject.optString("ThirdPartyUrl")
            thirdPartyAuth.endDate = jsonObject.optString("EndDate")
            val dataScopeList = ArrayList<ThirdPartyDataScope>()
            val thirdPartyDataScopes = jsonObject.optJSONArray("ThirdPartyDataScopes")
            // A missing array gives 0..<0 and the loop does not run; an array of three entries
            // visits indices 0, 1 and 2.
            for (index: Int in 0..<(thirdPartyDataScopes?.length() ?: 0)) {
                val dataScopeItem = thirdPartyDataScopes.optJSONObject(index)
                val thirdPartyDataScope = ThirdPartyDataScope()
                thirdPartyDataScope.dataScope = dataScopeItem.optString("DataScope")
                thirdPartyDataScope.dataScopeId = dataScopeItem.optString("DataScopeId")
                // Only these three keys of each entry become fields; anything else survives only
                // inside json.
                thirdPartyDataScope.thirdPartyDataScopeId =
                    dataScopeItem.optString("ThirdPartyDataScopeId")
                dataScopeList.add(thirdPartyDataScope)
            }
            thirdPartyAuth.thirdPartyDataScope = dataScopeList
            // toString renders the object compactly, so the stored text can differ in spacing and
            // key order from the received payload.
            thirdPartyAuth.json = jsonObject.toString()
            return thirdPartyAuth
        }
    }
}
