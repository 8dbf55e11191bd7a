/*
 * Routes a view click to one of several screens, chosen by actionType, after casting target and
 * payload to the types that branch expects; a mismatch throws ClassCastException at click time.
 * Type 0 opens a bill, 1 handles an address-picker choice, 2 toggles thermostat options, and 3 to
 * 5 plus the else branch retry a request on a fragment, picking the call from the ErrorResponse
 * tag. Tags a branch does not list do nothing.
 */
package app.billing.delegates

import android.view.View
import app.api2.ErrorResponse
import app.bill.chart.DeviceEvents
import app.deleteprofile.MyProfileFragment
import app.installment.ui.PaymentArrangementsFragment
import app.requesttracker.RequestTrackerFragment
import app.ui.chooser.ThermostatOptions
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionnaireFragment
import review.AddressPickerDialog

class DispatchingClickListener(
  private val target: Any,
  private val payload: Any,
  private val actionType: Int
) : View.OnClickListener {

  // The action type decides how target and payload are interpreted
  override fun onClick(view: View) {
    // BillingHistoryViewBillAdapterDelegate builds this listener with 0; each other value must
    // arrive with the target and payload types its branch casts to.
    when (actionType) {
      0 -> {
        val castedTarget = target as BillingHistoryViewBillAdapterDelegate.ViewBillCallback
        val castedPayload = payload as BillingHistoryViewBillAdapterDelegate.MyAdapterDelegateModule.ModuleData
        castedTarget.onViewBill(castedPayload.invoiceId)
      }
      1 -> {
        val castedTarget = target as AddressPickerDialog
        val castedPayload = payload as AddressPickerDialog.AddressOption
        with(castedTarget) {
          val currentConfig = config
          // With no config the picker closes by default, and it is closed before the option
          // listener is told about the choice.
          if (currentConfig == null || currentConfig.dismissOnSelection) {
            closePicker()
          }
          optionClickListener?.onOptionClick(castedPayload, this)
        }
      }
      2 -> {
        val castedTarget = target as ThermostatOptions
        val castedPayload = payload as DeviceEvents.DeviceViewHolder
        with(castedTarget) {
          // The flag is flipped before refreshDevice gets the target, so any read of it inside
          // that call gets the new value.
          showThermostatOptions = !showThermostatOptions
          castedPayload.refreshDevice(castedTarget)
        }
      }
      3 -> {
        val castedTarget = target as ErrorResponse
        val castedPayload = payload as MyProfileFragment
        val tag = castedTarget.tag
        // Each tag retries the profile call it names with the values the fragment still holds; any
        // other tag does nothing.
        when (tag) {
          "UPDATE_MOBILE_TAG" -> with(castedPayload) {
            updateMobile(newMobileNumber, false)
          }
          "UPDATE_PRIMARY_EMAIL_TAG" -> with(castedPayload) {
            updatePrimaryEmail(newPrimaryEmail)
          }
          "UPDATE_SEC_QUESTION_TAG" -> with(castedPayload) {
            updateSecurityQuestion(secQuestionId, secAnswer)
          }
          "UPDATE_SECONDARY_EMAIL_TAG" -> with(castedPayload) {
            updateSecondaryEmail(newSecondaryEmail)
          }
          "UPDATE_USERNAME_TAG" -> with(castedPayload) {
            updateUsername(oldUserName, newUserName)
          }
          "UPDATE_HOME_PHONE_TAG" -> with(castedPayload) {
            updateHomePhone(newHomePhoneNumber, false)
          }
          "UPDATE_WORK_PHONE_TAG" -> with(castedPayload) {
            updateWorkPhone(newWorkPhoneNumber, false)
          }
          "GET_USER_DETAIL_BY_ID_TAG" -> with(castedPayload) {
            fetchUserDetails()
          }
          "UPDATE_TFA_STATUS_TAG" -> with(castedPayload) {
            refreshAdapter()
          }
        }
      }
      4 -> {
        val castedTarget = target as ErrorResponse
        val castedPayload = payload as PaymentArrangementsFragment
        if (castedTarget.tag.equals("GET_PAYMENT_EXTENSION_TAG")) {
          castedPayload.loadPaymentExtension()
        } else if (castedTarget.tag.equals("GET_FINAL_PAYMENT_EXTENSION_TAG")) {
          // A failed final-extension load is retried differently depending on whether an extension
          // was selected, while the plain extension tag always reloads the extension.
          when (castedPayload.isExtensionSelected) {
            true -> castedPayload.loadFinalPaymentExtension()
            else -> castedPayload.loadPlanData()
          }.let { Unit }
        }
      }
      5 -> {
        val castedTarget = target as ErrorResponse
        val castedPayload = payload as RequestTrackerFragment
        val tag = castedTarget.tag
        when (tag) {
          "GET_SERVICE_TRACKER_DATA_TAG" -> with(castedPayload) {
            fetchServiceTracker()
          }
          "CANCEL_SERVICE_REQUEST_TAG" -> with(castedPayload) {
            // resultTrackerData must already be set when this error is clicked; if it is null, the
            // !! throws NullPointerException.
            cancelServiceRequest(
              contract,
              resultTrackerData!!.moveInDocNumber,
              resultTrackerData!!.moveOutDocNumber,
              resultTrackerData!!.contractAccount
            )
          }
          "GET_SERVICE_ADDRESS_TAG" -> with(castedPayload) {
            loadManageRequests()
          }
        }
      }
      else -> {
        // Any actionType outside 0 to 5, negatives included, lands here and is treated as a
        // questionnaire retry.
        val castedTarget = target as ErrorResponse
        val castedPayload = payload as ServiceQuestionnaireFragment
        if (castedTarget.tag == "VALIDATE_USER_BY_BP_NUMBER_TAG") {
          castedPayload.validateUserByBpNumber()
        }
      }
    }

  }

}
