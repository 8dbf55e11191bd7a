package service.viewmodel

import androidx.lifecycle.MutableLiveData
import app.account.AccountInfo
import app.account4.ContactsResponse
import app.account4.ContractRecord
import app.account4.ServiceRequestDetails
import app.account4.ServiceRequestResponse
import app.api2.ErrorResponse
import app.api2.SuccessData
import app.cache.PreferenceStore
import app.enrollment.response.EnrollmentResponse
import app.flags.AddressItem
import app.flags.CoApplicant
import app.flags.CommChannel
import app.flags.ContactInfo
import app.flags.ContractInfo
import app.flags.DateSchedule
import app.flags.FeatureFlag
import app.flags.MoveInResponse
import app.flags.ServiceAddress
import app.flags.ServiceState
import app.ixvevia.AppointmentRequest
import app.ixvevia.IxveViaStatus
import app.ixvevia.OrderSummary
import app.ixvevia.ResponsePayload
import app.model.IxveViaResponse
import app.service.request.AccountUpdateRequest
import app.viewmodel.BaseViewModel
import com.pelnelio.scm.module.registration.model.RegistrationData
import org.json.JSONArray
import org.json.JSONObject
import result.ApiResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Start, stop and transfer service, the request tracker, the gas appliance check and Power Your
 * Drive: sends each request through [requestManager] and publishes each tagged reply on its own
 * LiveData. Every failure goes to [messages] with its tag.
 */
class ServiceRequestViewModel : BaseViewModel() {

    /** Sends the service requests; its parser knows every service tag. */
    val requestManager: AccountUpdateRequest by lazy { AccountUpdateRequest(this) }

    /** The same sender, under the name the gas-appliance cancel path uses. */
    val repository: AccountUpdateRequest
        get() = requestManager

    val moveInEligibility = MutableLiveData<MoveInResponse>()
    val moveOutEligibility = MutableLiveData<ServiceRequestDetails>()
    val propertyAddresses = MutableLiveData<ArrayList<ServiceAddress>>()
    val meterDetails = MutableLiveData<ArrayList<AddressItem>>()
    val validateUserResult = MutableLiveData<FeatureFlag>()
    val moveInDateSelection = MutableLiveData<DateSchedule>()
    val bpSearchResults = MutableLiveData<ArrayList<CommChannel>>()
    val searchBpResult = MutableLiveData<ContactsResponse>()
    val serviceAddresses = MutableLiveData<app.requesttracker.ServicesResponse>()
    val stopServiceResponse = MutableLiveData<ServiceRequestResponse>()
    val startServiceResponses = MutableLiveData<ArrayList<ContractInfo>>()
    val transferServicResponses = MutableLiveData<app.transfer.review.TransferServiceResult>()
    val requestTrackerData = MutableLiveData<IxveViaResponse>()
    val responseStatus = MutableLiveData<Boolean>()
    val resultData = MutableLiveData<SuccessData>()
    val eligibilityResult = MutableLiveData<String>()
    val pendingOrder = MutableLiveData<IxveViaStatus>()
    val gasApplianceMaster = MutableLiveData<AppointmentRequest>()
    val appointmentAvailability = MutableLiveData<ResponsePayload>()
    val gasApplianceSubmitResult = MutableLiveData<OrderSummary>()
    val siteDetails = MutableLiveData<EnrollmentResponse>()
    val stateLiveData = MutableLiveData<SuccessData>()

    /**
     * Routes a reply by its tag. A success with a null or unknown tag is dropped.
     */
    override fun onComplete(purpose: String?, rawBody: ApiResult<*>) {
        when (rawBody) {
            is ApiResult.Success -> {
                val data = rawBody.data
                when (purpose) {
                    "CHECK_MOVE_IN_ELIGIBILITY_TAG" -> moveInEligibility.value = data as MoveInResponse
                    "CHECK_MOVE_OUT_ELIGIBILITY_TAG" -> moveOutEligibility.value = data as ServiceRequestDetails
                    "SEARCH_PROPERTY_ADDRESS_TAG" -> propertyAddresses.value = data as ArrayList<ServiceAddress>
                    "GET_METER_DETAIL_BY_PREMISE_TAG", "GET_METER_DETAIL_BY_ACCOUNT_TAG" ->
                        meterDetails.value = data as ArrayList<AddressItem>
                    "VALIDATE_USER_BY_BP_NUMBER_TAG" -> validateUserResult.value = data as FeatureFlag
                    "MOVE_In_DATE_SELECTION_TAG", "GET_MOVE_OUT_DATE_SELECTION_TAG" ->
                        moveInDateSelection.value = data as DateSchedule
                    "SEARCH_AND_CREATE_BP_TAG" -> bpSearchResults.value = data as ArrayList<CommChannel>
                    "SEARCH_BP_TAG" -> searchBpResult.value = data as ContactsResponse
                    "GET_MOVE_OUT_SERVICE_ADDRESS_BY_BP_TAG" ->
                        serviceAddresses.value = app.requesttracker.ServicesResponse(data as ArrayList<app.account4.AccountInfo>)
                    "CREATE_STOP_SERVICE_REQUEST_TAG" -> stopServiceResponse.value = data as ServiceRequestResponse
                    "CREATE_START_SERVICE_REQUEST_TAG" -> startServiceResponses.value = data as ArrayList<ContractInfo>
                    "CREATE_TRANSFER_SERVICE_REQUEST_TAG" ->
                        transferServicResponses.value =
                            app.transfer.review.TransferServiceResult(true, data as ArrayList<app.contract.ContractInfo>, null)
                    "GET_SERVICE_TRACKER_DATA_TAG" -> requestTrackerData.value = data as IxveViaResponse
                    "CANCEL_SERVICE_REQUEST_TAG", "CANCEL_GAS_APPLIANCE_SERVICE_REQUEST_TAG" ->
                        responseStatus.value = true
                    "EDIT_SERVICE_REQUEST_TAG" -> resultData.value = data as SuccessData
                    "CHECK_ELIGIBILITY_TAG" -> eligibilityResult.value = data as String
                    "GAS_APPLIANCE_PENDING_ORDER_TAG" -> pendingOrder.value = data as IxveViaStatus
                    "GAS_APPLIANCE_MASTER_TAG" -> gasApplianceMaster.value = data as AppointmentRequest
                    "APPOINTMENT_AVAILABILITY_TAG" -> appointmentAvailability.value = data as ResponsePayload
                    "GAS_APPLIANCE_SUBMIT_TAG" -> gasApplianceSubmitResult.value = data as OrderSummary
                    "GET_SITE_DETAILS_TAG" -> siteDetails.value = data as EnrollmentResponse
                    "GET_PYD_DATA_TAG" -> stateLiveData.value = data as SuccessData
                }
            }

            is ApiResult.Failure -> {
                // Transport failures (102 no network, 103 timeout, 106 pinning) carry their code in
                // code; server failures carry the HTTP status.
                val statusCode = if (rawBody.code != 0) rawBody.code else rawBody.statusCode
                // The transfer review reads its outcome, failure included, from its own LiveData.
                if (purpose == "CREATE_TRANSFER_SERVICE_REQUEST_TAG") {
                    transferServicResponses.value =
                        app.transfer.review.TransferServiceResult(false, null, rawBody.message)
                    return
                }
                messages.value = ErrorResponse(purpose, rawBody.message, statusCode, rawBody.status)
            }
        }
    }

    /** OS type, address and language sent with every service request. */
    private fun putDeviceParams(params: HashMap<String, Any>) {
        params["OSType"] = "3"
        params["IPAddress"] = PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String
        params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
    }

    /** The move-in tags carry the premise and business partner as headers for the request's authorisation. */
    private fun moveInHeaders(premise: String, businessPartner: String): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Premise"] = premise
        headers["BusinessPartner"] = businessPartner
        return headers
    }

    /**
     * Asks whether the business partner may start service at the premise; the reply arrives on
     * [moveInEligibility]. transfer marks the start half of a transfer.
     */
    fun checkMoveInEligibility(businessPartner: String, premise: String, transfer: Boolean = false) {
        val params = HashMap<String, Any>()
        params["BusinessPartner"] = businessPartner
        params["Premise"] = premise
        params["IsTransfer"] = transfer
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/CheckMoveInEligibility",
            "CHECK_MOVE_IN_ELIGIBILITY_TAG",
            params,
            headers = moveInHeaders(premise, businessPartner)
        )
    }

    /**
     * Eligibility for the start half of a transfer, asked for the business partner moving: the
     * move-in check under the name the transfer's address page calls.
     */
    fun checkTransferEligibility(businessPartner: String, premise: String, transfer: Boolean) =
        checkMoveInEligibility(businessPartner, premise, transfer)

    /**
     * Finds or creates the business partner for the applicant (and the co-applicant when one was
     * entered); the reply arrives on [bpSearchResults].
     */
    fun submitSearchAndCreateBp(contactInfo: ContactInfo?, coApplicant: CoApplicant?, serviceState: ServiceState?) {
        val params = HashMap<String, Any>()
        params["FirstName"] = contactInfo?.firstName ?: ""
        params["MiddleName"] = contactInfo?.middleName ?: ""
        params["LastName"] = contactInfo?.lastName ?: ""
        params["Suffix"] = contactInfo?.suffix ?: ""
        params["IDNumber"] = contactInfo?.ssnTin ?: ""
        params["Email"] = contactInfo?.alternateEmail ?: ""
        params["MobilePhone"] = contactInfo?.mobileNumber ?: ""
        params["HomePhone"] = contactInfo?.telephoneNumber ?: ""
        params["WorkPhone"] = contactInfo?.alternatePhoneNumber ?: ""
        if (coApplicant != null) {
            val coApp = JSONObject()
            coApp.put("FirstName", coApplicant.firstName)
            coApp.put("LastName", coApplicant.lastName)
            coApp.put("IDNumber", coApplicant.ssn)
            coApp.put("Relation", coApplicant.relation)
            coApp.put("Email", coApplicant.email)
            coApp.put("MobilePhone", coApplicant.mobilePhone)
            coApp.put("HomePhone", coApplicant.homePhone)
            coApp.put("WorkPhone", coApplicant.workPhone)
            params["CoApplicant"] = coApp
        }
        val premise = serviceState?.address?.premise ?: ""
        params["Premise"] = premise
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/SearchAndCreateBP",
            "SEARCH_AND_CREATE_BP_TAG",
            params,
            headers = moveInHeaders(premise, serviceState?.notes ?: "")
        )
    }

    /**
     * Asks whether the business partner already has an online account; the reply arrives on
     * [validateUserResult].
     */
    fun validateUserByBp(businessPartner: String) {
        val params = HashMap<String, Any>()
        params["BusinessPartner"] = businessPartner
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/ValidateUserByBPNumber",
            "VALIDATE_USER_BY_BP_NUMBER_TAG",
            params
        )
    }

    /** The dates service may start on; the reply arrives on [moveInDateSelection]. */
    fun fetchMoveInDateSelection(businessPartner: String, premise: String, contractAccount: String) {
        val params = HashMap<String, Any>()
        params["BusinessPartner"] = businessPartner
        params["Premise"] = premise
        params["ContractAccount"] = contractAccount
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/MoveInDateSelection",
            "MOVE_In_DATE_SELECTION_TAG",
            params,
            headers = moveInHeaders(premise, businessPartner)
        )
    }

    /**
     * Stop service: whether service at the chosen account's premise may be stopped; the reply
     * arrives on [moveOutEligibility].
     */
    fun checkMoveOutEligibility(businessPartner: String, contractAccount: String, premise: String) {
        val params = HashMap<String, Any>()
        params["BusinessPartner"] = businessPartner
        params["ContractAccount"] = contractAccount
        params["Premise"] = premise
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/CheckMoveOutEligibility",
            "CHECK_MOVE_OUT_ELIGIBILITY_TAG",
            params
        )
    }

    /** The meters at a premise; the reply arrives on [meterDetails]. */
    fun fetchMeterDetails(premise: String) {
        val params = HashMap<String, Any>()
        params["Premise"] = premise
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/GetMeterDetailsByPremise",
            "GET_METER_DETAIL_BY_PREMISE_TAG",
            params,
            headers = hashMapOf("Premise" to premise)
        )
    }

    /** The dates service may stop on; the reply arrives on [moveInDateSelection]. */
    fun fetchMoveOutDateSelection(businessPartner: String, contractAccount: String, premise: String) {
        val params = HashMap<String, Any>()
        params["BusinessPartner"] = businessPartner
        params["ContractAccount"] = contractAccount
        params["Premise"] = premise
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/MoveOutDateSelection",
            "GET_MOVE_OUT_DATE_SELECTION_TAG",
            params
        )
    }

    /**
     * True when the chosen account still owes a past-due amount, which blocks the request: the
     * move-out eligibility reply lists it as the ineligibility reason.
     */
    fun isPastDueAmountFound(selectedOption: DateSchedule?): Boolean {
        val details = moveOutEligibility.value ?: return false
        val reason = details.eligibility?.ineligibilityReason ?: return false
        return reason.contains("past due", ignoreCase = true)
    }

    /**
     * Sends the start-service request built in serviceState; the reply arrives on
     * [startServiceResponses]. A logged-in user's own account supplies the business partner.
     */
    fun submitMoveInService(serviceState: ServiceState, loggedIn: Boolean, account: AccountInfo?) {
        val params = HashMap<String, Any>()
        val businessPartner = if (loggedIn && account != null) account.bpNumber else serviceState.notes
        params["BusinessPartner"] = businessPartner
        params["CoAppBP"] = serviceState.region
        params["Premise"] = serviceState.address?.premise ?: ""
        params["OwnerType"] = if (serviceState.flagE) "Y" else "N"
        params["ISMailingAddressSame"] = serviceState.flagD
        params["MoveInDate"] = SimpleDateFormat("yyyyMMdd", Locale.US).format(serviceState.date ?: Date())
        val address = JSONObject()
        if (serviceState.flagD) {
            requestManager.putHouseNumberAndStreet(serviceState.address?.address, address)
            address.put("HouseNum2", serviceState.address?.address2 ?: "")
            address.put("City1", serviceState.address?.city ?: "")
            address.put("PostCode1", serviceState.address?.zipCode ?: "")
        } else {
            requestManager.putServiceAddress(serviceState.contract, address)
        }
        params["Address"] = address
        val contracts = JSONArray()
        serviceState.items?.forEach { item ->
            val contract = JSONObject()
            contract.put("Installation", item.installation)
            contract.put("RateCategory", item.currentRate)
            contracts.put(contract)
        }
        params["ContractData"] = contracts
        params["heatQuestion"] = requestManager.buildAccountFlagsJson(serviceState)
        if (!loggedIn) {
            // Before sign-in the online account made on the create-account screen comes with the request.
            params["UserName"] = serviceState.pricing?.username ?: ""
            params["Password"] = serviceState.pricing?.password ?: ""
            params["MobileNumber"] = serviceState.pricing?.mobile ?: ""
        }
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/CreateStartService",
            "CREATE_START_SERVICE_REQUEST_TAG",
            params,
            headers = moveInHeaders(serviceState.address?.premise ?: "", businessPartner)
        )
    }

    /**
     * Sends the stop-service request for the chosen account; the reply arrives on
     * [stopServiceResponse]. A logged-out user's request carries the session token.
     */
    fun submitMoveOutService(record: ContractRecord, loggedIn: Boolean, sessionToken: String?) {
        val params = HashMap<String, Any>()
        params["BusinessPartner"] = record.name
        params["ContractAccount"] = record.address?.contractAccount ?: ""
        params["Premise"] = record.address?.premise ?: ""
        params["AccountNumber"] = record.address?.accountNumber ?: ""
        params["GasShutoff"] = record.accountType
        params["IsLoggedIn"] = loggedIn
        if (sessionToken != null) {
            params["TFASessionKey"] = sessionToken
        }
        val meters = JSONArray()
        record.meters?.forEach { item ->
            val meter = JSONObject()
            meter.put("Installation", item.installation)
            meter.put("Contract", item.contract)
            meter.put("MeterType", item.meterType)
            meters.put(meter)
        }
        params["ContractDataMoveOut"] = meters
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/CreateStopService",
            "CREATE_STOP_SERVICE_REQUEST_TAG",
            params
        )
    }

    /** The service addresses of the business partner's accounts; the reply arrives on [serviceAddresses]. */
    /**
     * Request tracker: pairs the pending request with each of the account's service addresses,
     * one row per address; null when there is no request.
     */
    fun updateRequest(
        request: app.model.IxveViaRecord?,
        addresses: List<ServiceAddress>
    ): ArrayList<app.requesttracker.ServicesResponse.Results>? {
        if (request == null) return null
        val rows = ArrayList<app.requesttracker.ServicesResponse.Results>()
        for (address in addresses) {
            rows.add(app.requesttracker.ServicesResponse.Results(address, request))
        }
        return rows
    }

    fun fetchServiceAddress(userId: String, accountNumber: String) {
        val params = HashMap<String, Any>()
        params["UserID"] = userId
        params["AccountNumber"] = accountNumber
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/GetMoveOutServiceAddressByBP",
            "GET_MOVE_OUT_SERVICE_ADDRESS_BY_BP_TAG",
            params
        )
    }

    /** Pending start/stop requests and service orders; the reply arrives on [requestTrackerData]. */
    fun postServicesTracker(contractAccount: String, accountNumber: String, businessPartner: String, userId: String) {
        val params = HashMap<String, Any>()
        params["ContractAccount"] = contractAccount
        params["AccountNumber"] = accountNumber
        params["BusinessPartner"] = businessPartner
        params["UserID"] = userId
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/GetServiceTrackerData",
            "GET_SERVICE_TRACKER_DATA_TAG",
            params
        )
    }

    /** Cancels a pending move-in/move-out; the outcome arrives on [responseStatus]. */
    fun postCancelServices(
        contract: String, moveInDocNumber: String, moveOutDocNumber: String, contractAccount: String,
        businessPartner: String, userId: String, accountNumber: String
    ) {
        val params = HashMap<String, Any>()
        params["Contract"] = contract
        params["MoveInDocNumber"] = moveInDocNumber
        params["MoveOutDocNumber"] = moveOutDocNumber
        params["ContractAccount"] = contractAccount
        params["BusinessPartner"] = businessPartner
        params["UserID"] = userId
        params["AccountNumber"] = accountNumber
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/CancelServiceRequest",
            "CANCEL_SERVICE_REQUEST_TAG",
            params
        )
    }

    /** Moves a pending request to another date (yyyyMMdd); the outcome arrives on [resultData]. */
    fun editIxveViaService(
        contractAccount: String, premise: String, contracts: ArrayList<String>, installations: ArrayList<String>,
        date: String, moveInDocNumber: String, moveOutDocNumber: String
    ) {
        val params = HashMap<String, Any>()
        params["ContractAccount"] = contractAccount
        params["Premise"] = premise
        params["Contracts"] = JSONArray(contracts)
        params["Installations"] = JSONArray(installations)
        params["Date"] = date
        params["MoveInDocNumber"] = moveInDocNumber
        params["MoveOutDocNumber"] = moveOutDocNumber
        putDeviceParams(params)
        requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/EditServiceRequest",
            "EDIT_SERVICE_REQUEST_TAG",
            params
        )
    }

    private fun gasApplianceParams(
        contractAccount: String, accountNumber: String, utilityAccountNumber: String, bpNumber: String, userId: String
    ): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["ContractAccount"] = contractAccount
        params["AccountNumber"] = accountNumber
        params["UtilityAccountNumber"] = utilityAccountNumber
        params["BPNumber"] = bpNumber
        params["UserId"] = userId
        return params
    }

    /** Whether the account may book a gas appliance check; the reply arrives on [eligibilityResult]. */
    fun checkEligibility(
        orderNo: String, contractAccount: String, accountNumber: String, utilityAccountNumber: String,
        bpNumber: String, userId: String
    ) {
        val params = gasApplianceParams(contractAccount, accountNumber, utilityAccountNumber, bpNumber, userId)
        params["OrderNo"] = orderNo
        requestManager.post("https://api.example/v1/GasAppliance/CheckEligibility", "CHECK_ELIGIBILITY_TAG", params)
    }

    /** The account's pending gas appliance order; the reply arrives on [pendingOrder]. */
    fun getPendingOrder(
        contractAccount: String, accountNumber: String, utilityAccountNumber: String, bpNumber: String, userId: String
    ) {
        val params = gasApplianceParams(contractAccount, accountNumber, utilityAccountNumber, bpNumber, userId)
        requestManager.post("https://api.example/v1/GasAppliance/GetPendingOrder", "GAS_APPLIANCE_PENDING_ORDER_TAG", params)
    }

    /** The appliance types and options that can be booked; the reply arrives on [gasApplianceMaster]. */
    fun getGasApplianceMaster(
        orderNo: String, contractAccount: String, accountNumber: String, utilityAccountNumber: String,
        bpNumber: String, userId: String
    ) {
        val params = gasApplianceParams(contractAccount, accountNumber, utilityAccountNumber, bpNumber, userId)
        params["OrderNo"] = orderNo
        requestManager.post("https://api.example/v1/GasAppliance/GetGasApplianceMaster", "GAS_APPLIANCE_MASTER_TAG", params)
    }

    /**
     * Appointment windows between serviceDate and serviceEndDate for the chosen appliances; the
     * reply arrives on [appointmentAvailability].
     */
    fun getAppointmentAvailability(
        contractAccount: String, serviceDate: String, serviceEndDate: String, applianceOptions: JSONArray,
        accountNumber: String, utilityAccountNumber: String, bpNumber: String, userId: String
    ) {
        val params = gasApplianceParams(contractAccount, accountNumber, utilityAccountNumber, bpNumber, userId)
        params["ServiceDate"] = serviceDate
        params["ServiceEndDate"] = serviceEndDate
        params["ApplianceOption"] = applianceOptions
        requestManager.post(
            "https://api.example/v1/GasAppliance/GetAppointmentAvailability",
            "APPOINTMENT_AVAILABILITY_TAG",
            params
        )
    }

    /** The account's existing Power Your Drive enrolment; the reply arrives on [stateLiveData]. */
    fun requestGetExistingPydDetails(bpNumber: String, contractAccount: String, accountNumber: String, userId: String) {
        val params = HashMap<String, Any>()
        params["BusinessPartner"] = bpNumber
        params["ContractAccount"] = contractAccount
        params["AccountNumber"] = accountNumber
        params["UserId"] = userId
        putDeviceParams(params)
        requestManager.post(
            "https://services.example/utility-api/v1/JalsaFen/GetExistingPYDDetails",
            "GET_PYD_DATA_TAG",
            params
        )
    }

    /**
     * Looks up the business partner and contacts for the registration details and account number;
     * the reply arrives on [searchBpResult].
     */
    fun searchBp(registrationData: RegistrationData, utilityAccountNumber: String) {
        val params = HashMap<String, Any>()
        params["FirstName"] = registrationData.firstName ?: ""
        params["LastName"] = registrationData.lastName ?: ""
        params["SSNNumber"] = registrationData.ssnNumber ?: ""
        params["EmailId"] = registrationData.emailId ?: ""
        params["MobileNumber"] = registrationData.mobileNumber ?: ""
        params["UtilityAccountNumber"] = utilityAccountNumber
        putDeviceParams(params)
        requestManager.post("https://api.utility.example/portal-api/v1/RequestService/SearchBP", "SEARCH_BP_TAG", params)
    }
}
