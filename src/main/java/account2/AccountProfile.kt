/*
 * Holds the contact and two-step settings of an account profile, filled by the companion fromJson
 * from the nested AccountProfile object of a JSON response.
 */
package account2

import org.json.JSONObject

class AccountProfile {

    var fullName = ""
    var userName = ""
    var mobilePhone = ""
    var homePhone = ""
    var workPhone = ""
    var emailId = ""
    var alternateEmailId = ""
    var twoStepFlag = ""

    companion object {

        /*:
            "AccountProfile": {
                "Address1": "",
                "AlternateEmailID": "",
                "City": "",
                "EmailID": "",
                "FullName": "",
                "HintsAns": "",
                "HomePhone": "",
                "MobilePhone": "",
                "Pin": "",
                "SecurityQuestionId": "",
                "State": "",
                "TwoStepFlag": "0",
                "UserName": "",
                "WorkPhone": ""
            }
        }*/
        fun fromJson(json: JSONObject): AccountProfile {
            return AccountProfile().apply {
                // If AccountProfile is missing or is not an object, the block is skipped and every
                // field keeps its empty-string default.
                json.optJSONObject("AccountProfile")?.let {
                    // org.json optString returns an empty string for an absent key, so a partial
                    // profile leaves only those fields blank.
                    fullName = it.optString("FullName")
                    userName = it.optString("UserName")
                    mobilePhone = it.optString("MobilePhone")
                    homePhone = it.optString("HomePhone")
                    workPhone = it.optString("WorkPhone")
                    emailId = it.optString("EmailID")
                    alternateEmailId = it.optString("AlternateEmailID")
                    it.optString("SecurityQuestionId");
                    it.optString("HintsAns");
                    // The two-step flag stays a string, such as "0", and is not converted to a
                    // number or boolean.
                    twoStepFlag = it.optString("TwoStepFlag")
                }
            }
        }


    }
}
