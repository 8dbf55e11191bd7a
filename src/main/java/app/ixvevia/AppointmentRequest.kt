/*
 * Holds the body of an appointment booking request, with each private field carrying the JSON key
 * Gson uses for it, and rebuilds a request from a JSON object that uses those same keys. fromJson
 * copies the scalar fields through the setters. It then reads the ApplianceOption array before the
 * ApplianceMaster array, because each master gathers the options whose GasApplianceId equals its
 * own. Each master also gets quantity choices 1 to 9 and, when it has no drop-down, its first
 * matching option preselected.
 */
package app.ixvevia

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

class AppointmentRequest : Serializable {
    @SerializedName("TimeOffSet")
    private var timeOffSet = 0
    @SerializedName("IsCSRUser")
    private var isCSRUser = 0
    @SerializedName("UserID")
    private var userID = 0
    @SerializedName("AccountNumber")
    private var accountNumber = 0
    @SerializedName("IsHaveDog")
    private var isHaveDog = false
    /**
     * Gson writes adultContent under AdultNotPresent, and setAdultNotPresent is its setter.
     */
    @SerializedName("AdultNotPresent")
    private var adultContent = false
    @SerializedName("IsNeedAccessCode")
    private var isNeedAccessCode = false
    @SerializedName("OSType")
    private var osType = 0

    @SerializedName("ContractAccount")
    private var contractAccount = ""
    @SerializedName("FullName")
    private var fullName = ""
    @SerializedName("PrimaryPhone")
    private var primaryPhone = ""
    @SerializedName("AppointmentDate")
    private var appointmentDate = ""
    @SerializedName("ServiceDate")
    private var serviceDate = ""
    @SerializedName("ServiceEndDate")
    private var serviceEndDate = ""
    @SerializedName("OrderNo")
    private var orderNo = ""
    @SerializedName("StartTime")
    private var startTime = ""
    @SerializedName("EndTime")
    private var endTime = ""
    @SerializedName("Type")
    private var type = ""
    @SerializedName("AdultOption")
    private var adultOption = ""
    @SerializedName("AccessCode")
    private var accessCode = ""
    @SerializedName("IPAddress")
    private var iPAddress = ""
    @SerializedName("LanguageCode")
    private var languageCode = ""
    @SerializedName("ClientMachine")
    private var clientMachine = ""
    @SerializedName("UserBehaviour")
    private var userBehaviour = ""

    /**
     * Filled by fromJson with one ApplianceData per ApplianceMaster entry, in array order.
     */
    var applianceMasters = ArrayList<ApplianceData>()
    /**
     * Holds every parsed option in ApplianceOption order. Each master's applianceOptions holds
     * references to these same objects, not copies, so a change to one shows in both.
     */
    var applianceOptions = ArrayList<ApplianceDetail>()

    fun setTimeOffset(value: Int) {
        timeOffSet = value
    }

    fun setType(value: String) {
        type = value
    }

    fun setUserBehaviour(value: String) {
        userBehaviour = value
    }

    fun setUserId(value: Int) {
        userID = value
    }

    fun setCsrUser(value: Int) {
        isCSRUser = value
    }

    fun setOsType(value: Int) {
        osType = value
    }

    fun setIpAddress(value: String) {
        iPAddress = value
    }

    fun setLanguageCode(value: String) {
        languageCode = value
    }

    fun setClientMachine(value: String) {
        clientMachine = value
    }

    fun setNeedAccessCode(value: Boolean) {
        isNeedAccessCode = value
    }

    fun setHaveDog(value: Boolean) {
        isHaveDog = value
    }

    fun setAccountNumber(value: Int) {
        accountNumber = value
    }

    fun setAdultNotPresent(value: Boolean) {
        adultContent = value
    }

    fun setAdultOption(value: String) {
        adultOption = value
    }

    fun setAccessCode(value: String) {
        accessCode = value
    }

    fun setContractAccount(value: String) {
        contractAccount = value
    }

    fun setAppointmentDate(value: String) {
        appointmentDate = value
    }

    fun setPrimaryPhone(value: String) {
        primaryPhone = value
    }

    fun setOrderNo(value: String) {
        orderNo = value
    }

    fun setStartTime(value: String) {
        startTime = value
    }

    fun setEndTime(value: String) {
        endTime = value
    }

    fun setFullName(value: String) {
        fullName = value
    }

    fun setServiceDate(value: String) {
        serviceDate = value
    }

    fun setServiceEndDate(value: String) {
        serviceEndDate = value
    }

    companion object {
        fun fromJson(json: JSONObject): AppointmentRequest {
            val req = AppointmentRequest()
            // Each opt read falls back to 0, false or an empty string when its key is absent, so a
            // sparse object still yields a complete request.
            val isUser = json.optInt("UserID")
            req.setUserId(isUser)
            val accountNumber = json.optInt("AccountNumber")
            req.setAccountNumber(accountNumber)
            var value = json.optString("ContractAccount")
            req.setContractAccount(value)
            value = json.optString("FullName")
            req.setFullName(value)
            value = json.optString("PrimaryPhone")
            req.setPrimaryPhone(value)
            value = json.optString("AppointmentDate")
            req.setAppointmentDate(value)
            value = json.optString("ServiceDate")
            req.setServiceDate(value)
            value = json.optString("ServiceEndDate")
            req.setServiceEndDate(value)
            value = json.optString("OrderNo")
            req.setOrderNo(value)
            value = json.optString("StartTime")
            req.setStartTime(value)
            value = json.optString("EndTime")
            req.setEndTime(value)
            value = json.optString("Type")
            req.setType(value)
            var isDog = json.optBoolean("IsHaveDog")
            req.setHaveDog(isDog)

            // isDog is reused here for AdultNotPresent and below for IsNeedAccessCode. Only its
            // first value is the dog flag.
            isDog = json.optBoolean("AdultNotPresent")
            req.setAdultNotPresent(isDog)
            value = json.optString("AdultOption")
            req.setAdultOption(value)
            isDog = json.optBoolean("IsNeedAccessCode")
            req.setNeedAccessCode(isDog)
            value = json.optString("AccessCode")
            req.setAccessCode(value)
            val osType = json.optInt("OSType")
            req.setOsType(osType)
            value = json.optString("IPAddress")
            req.setIpAddress(value)
            value = json.optString("LanguageCode")
            req.setLanguageCode(value)
            var timeOffset = json.optInt("TimeOffSet")
            req.setTimeOffset(timeOffset)
            // timeOffset is reused, so this second value is the IsCSRUser int, not an offset.
            timeOffset = json.optInt("IsCSRUser")
            req.setCsrUser(timeOffset)
            value = json.optString("ClientMachine")
            req.setClientMachine(value)
            value = json.optString("UserBehaviour")
            req.setUserBehaviour(value)
            // Both arrays are fetched first. The options loop must finish before the masters loop,
            // because that loop filters req.applianceOptions.
            var masterArray = json.optJSONArray("ApplianceMaster")
            var optionArray = json.optJSONArray("ApplianceOption")
            // A missing or empty ApplianceOption array leaves applianceOptions empty, so every
            // master then gets an empty option list and no preselection.
            if (optionArray!=null && optionArray.length()>0) {
                // The range 0..(length - 1) visits each index once. For example, a length of 3
                // gives 0, 1 and 2.
                for (i in 0..(optionArray.length() - 1)) {
                    val obj = optionArray.optJSONObject(i)
                    val option = ApplianceDetail()
                    // The JSON key is OptionId. ApplianceDetail.getValue turns this id into the
                    // row value, so 7 becomes "7".
                    option.applianceOptionId = obj.optInt("OptionId")
                    option.gasApplianceId = obj.optInt("GasApplianceId")
                    option.fieldCode = obj.optString("FieldCode")
                    option.applianceCode = obj.optString("ApplianceCode")
                    option.quantity = obj.optString("Quantity")
                    option.issue = obj.optString("Issue")
                    option.jobCode = obj.optString("JobCode")
                    option.taskPriority = obj.optInt("TaskPriority")
                    option.taskType = obj.optString("TaskType")
                    option.businessUnit = obj.optString("BusinessUnit")
                    option.matCode = obj.optString("MATCode")
                    req.applianceOptions.add(option)
                }
            }
            // A missing or empty ApplianceMaster array leaves applianceMasters empty, even when
            // options were parsed.
            if (masterArray!=null && masterArray.length()>0) {
                for (i in 0..(masterArray.length() - 1)) {
                    val obj = masterArray.optJSONObject(i)
                    val options = req.applianceOptions
                    val data = ApplianceData()
                    data.gasApplianceId = obj.optInt("GasApplianceId")
                    data.fieldCode = obj.optString("FieldCode")
                    data.applianceType = obj.optString("ApplianceType")
                    data.applianceCode = obj.optString("ApplianceCode")
                    data.isDropDown = obj.optBoolean("IsDropDown")
                    // Nine new entries are built for each master, so no two masters share a
                    // quantity list. Each entry's label and code are the same digit.
                    val quantityCreator = ApplianceQuantity.CREATOR
                    val quantities = ArrayList<ApplianceQuantity>()
                    quantities.add(quantityCreator.create("1", "1"))
                    quantities.add(quantityCreator.create("2", "2"))
                    quantities.add(quantityCreator.create("3", "3"))
                    quantities.add(quantityCreator.create("4", "4"))
                    quantities.add(quantityCreator.create("5", "5"))
                    quantities.add(quantityCreator.create("6", "6"))
                    quantities.add(quantityCreator.create("7", "7"))
                    quantities.add(quantityCreator.create("8", "8"))
                    quantities.add(quantityCreator.create("9", "9"))
                    data.quantityOptions = quantities
                    // Options that belong to this appliance
                    val matchingOptions = ArrayList<ApplianceDetail>()
                    // This is a linear scan per master, so 3 masters and 10 options make 30
                    // comparisons. An option whose GasApplianceId matches no master stays only in
                    // req.applianceOptions.
                    for (j in 0 until options.size) {
                        if (data.gasApplianceId == options[j].gasApplianceId) {
                            matchingOptions.add(options[j])
                        }
                    }
                    // The master holds this same list, so index 0 below is the earliest match in
                    // ApplianceOption array order. With a drop-down, or with no match,
                    // selectedOption is not set here.
                    data.applianceOptions = matchingOptions
                    // Without a drop-down the first matching option is preselected
                    if (!data.isDropDown && matchingOptions.size > 0) {
                        data.selectedOption = data.applianceOptions!![0]
                    }
                    req.applianceMasters.add(data)
                }
            }
            return req
        }

    }
}
