/*
 * Converts a JSON response into an AccountResponse whose accounts list holds one AccountData per
 * element of the "AccountData" array. Each element's values are read with optString, which turns
 * missing keys into empty strings and non-string values into their text, then copied onto the
 * matching AccountData properties. The "meterList" and "AccountMeterMaster" arrays are walked as
 * well, and the result is returned once both loops finish.
 */
package account

import app.billing4.MeterInfo
import app.util2.ViewUtils
import org.json.JSONObject

class AccountResponse {

    /**
     * Declared lateinit, so reading it before fromJson assigns it throws
     * UninitializedPropertyAccessException; fromJson always assigns it before returning.
     */
    lateinit var accounts: ArrayList<AccountData>

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): AccountResponse {
            val item = AccountResponse()
            val accountData = json.optJSONArray("AccountData")
            val accounts = ArrayList<AccountData>()
            if (accountData != null) {
                for (i in 0 until accountData.length()) {
                    val obj = accountData.optJSONObject(i)
                    val account = AccountData()
                    obj.optString("UserID")
                    obj.optString("RoleID")
                    // Because optString is used, a field missing from the JSON leaves the property
                    // as an empty string rather than null.
                    account.propertyType = obj.optString("Properties")
                    account.accountNumber = obj.optString("AccountNumber")
                    account.utilityNumber = obj.optString("UtilityAccountNumber")
                    obj.optString("CustomerNo")
                    obj.optString("Paperless")
                    obj.optBoolean("IsDefaultAccount")
                    account.accountName = obj.optString("NickName")
                    // The flag is kept as text, so a JSON value of true is stored as "true" and
                    // false as "false".
                    account.isActivePlanInstance = obj.optString("ActivePlanExist")
                    account.budgetBillingAmount = obj.optString("BudgetBillingAmount")
                    account.eligible = obj.optString("Eligible")
                    account.electricMeters = obj.optString("ElectricMeters")
                    account.gasMeters = obj.optString("GasMeters")
                    account.settlementBalance = obj.optString("SettlementBalance")
                    val meters = ArrayList<MeterInfo>()
                    if (ViewUtils.hasText(obj.optString("meterList"))) {
                        val jsonArray = obj.optJSONArray("meterList")
                        if (jsonArray != null) {
                            for (j in 0 until jsonArray.length()) {
                                val objMachString = jsonArray.optJSONObject(j)
                                val meterMachString = MeterInfo()
                                objMachString.optString("AccountNumber")
                                objMachString.optString("MeterNumber")
                                objMachString.optString("MeterType")
                                meters.add(meterMachString)
                            }
                        }
                    }
                    accounts.add(account)
                }
            }
            // Assigned after the loop, so accounts holds exactly the entries added above and is
            // empty when none were read.
            item.accounts = accounts
            val meterList = arrayListOf<MeterInfo>()
            // When "AccountMeterMaster" is missing or not an array this is null and the loop below
            // is skipped.
            val accountMeterMasterArray = json.optJSONArray("AccountMeterMaster")
            if (accountMeterMasterArray != null) {
                for (i in 0 until accountMeterMasterArray.length()) {
                    val accountMeterMasterObject = accountMeterMasterArray.optJSONObject(i)
                    val accountMeterMaster = MeterInfo()
                    accountMeterMasterObject.optString("AccountNumber")
                    accountMeterMasterObject.optString("MeterNumber")
                    accountMeterMasterObject.optString("MeterType")
                    meterList.add(accountMeterMaster)
                }
            }
            return item
        }
    }
}
