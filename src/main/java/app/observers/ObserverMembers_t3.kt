package app.observers

import app.account.api.AccountApiClient
import app.cache.PreferenceStore
import app.flags.ContactInfo
import app.ixvevia.AppointmentData
import app.registration2.RegistrationViewModel
import app.util2.SessionUtils
import service.viewmodel.ServiceRequestViewModel
import textinput.TextFieldBuilder

// Members the dispatchers of this package call under other names than their classes give them.

/** The field's validation holder, as FormValidator.validate takes it (listenerHolder). */
val TextFieldBuilder.validation: form.validation.FieldValidation get() = listenerHolder

/**
 * The order the appliance request is for (the host's ORDER_NUMBER, "" when none was given): with
 * none, the pending order is looked up first.
 */
val AppointmentData.availability: String get() = orderNo

/** Makes the account the user's default (Account/SetDefaultAccount), under MAKE_DEFAULT_ACCOUNT_TAG. */
fun ServiceRequestViewModel.setDefaultAccount(requestTag: String, userId: String, accountNumber: String?) =
    AccountApiClient(this).setDefaultAccount(requestTag, userId, accountNumber ?: "")

/**
 * Registers the start-service applicant as an online user (Registration/SetCustomerRegistration,
 * REGISTER_USER_TAG, answered through regUserResult), with the fields the start-service screens
 * collected.
 */
fun RegistrationViewModel.registerUser(contact: ContactInfo) {
    val params = HashMap<String, Any>()
    params["FirstName"] = contact.firstName
    params["MiddleName"] = contact.middleName
    params["LastName"] = contact.lastName
    params["UserName"] = contact.username
    params["Password"] = contact.password
    params["EmailId"] = contact.emailId
    params["AlternateEmailID"] = contact.alternateEmail
    params["MobileNumber"] = contact.mobileNumber
    params["HomePhone"] = contact.telephoneNumber
    params["WorkPhone"] = contact.alternatePhoneNumber
    params["SSNNumber"] = contact.ssnTin
    params["UtilityAccountNumber"] = contact.utilityAccountNumber
    params["BPNumber"] = contact.bpNumber
    params["IsVerfication"] = 0
    params["IPAddress"] = PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "")
    params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN")
    params["OSType"] = "3"
    SessionUtils.Helpers.addDeviceParams(params)
    service.post(
        "https://registration-api.example/v1/Registration/SetCustomerRegistration",
        "REGISTER_USER_TAG",
        params = params
    )
}

/** The rate detail the plan list is built for (eligibility). */
val app.enrollment.PricingPlanFragment.currentPlan: app.billing4.RateDetail? get() = eligibility

/** The questionnaire answers the plan list is filtered by (selectedOptions). */
val app.enrollment.PricingPlanFragment.selectedPlan get() = selectedOptions

/** Builds the plan list from the rate detail, the sorted rates and the chosen answers (populateList). */
fun app.enrollment.PricingPlanFragment.showPlans(
    currentPlan: app.billing4.RateDetail?,
    rates: ArrayList<app.billing4.EnrolmentRate>?,
    selectedPlan: ArrayList<app.billing4.QuestionData>?
) = populateList(currentPlan, rates, selectedPlan)
