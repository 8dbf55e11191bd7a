/*
 * Routes a value from an observed stream to handling for one screen: the constructor's `type`
 * picks a branch, which casts `target` and the value to the classes that branch expects, so a
 * target and value that don't match the type fail at the cast. Most branches first dismiss the
 * screen's progress dialog and then show a result, an error or the next step. Error branches share
 * one pattern: status 102 or 103 gets an indefinite snackbar with a retry action, and other
 * statuses get a message, a dialog or nothing. The type-3 branch also reads and fills
 * `SharedAccountHolder.cachedAccount`, which lasts across emissions.
 */
package app.observers

import android.os.Bundle
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.billing4.MeterInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.GuardedClickListener
import app.bill.chart.MultiActionClickListener
import app.datepicker.ApplianceDoneListener
import app.datepicker.ApplianceReviewFragment
import app.datepicker.SuccessDialogFragment
import app.han.HanFragment
import billing.GeneratePaymentusTokenResponse as ExternalUrlData
import logging.ErrorLogger
import app.ixvevia.OrderSummary as IxveViaState
import site.access.PowerYourDriveFragment
import chart.rate.RateInfo
import app.registration.RegistrationStep4Fragment
import app.registration.RetryHandler
import app.requesttracker.ServiceDateFragment
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.sdgeemr.R
import maintenance.MaintenanceDialogFragment
import outage.response.OutageResponse
import usage.chart2.UsageHistoryFragment
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Observer that handles a new value for the screen selected by [type]. */
class ChangeHandler(val target: Any, val type: Int) : Observer<Any?> {

	/**
	 * `value` is nullable, but each branch casts it to a non-null type with `as`, so a null
	 * emission throws instead of being ignored.
	 */
	override fun onChanged(value: Any?) {
		when(type) {
			0 -> {
				val instance = target as CurrentBillFragment
				val value = value as ExternalUrlData
				instance.run {
					dismissDialog()
					// The progress dialog is dismissed first, and then the URL carried in the
					// response is opened with the fragment's context.
					SessionUtils.openExternalUrl(requireContext(), value.url)
				}
			}
			1 -> {
				val instance = target as ListFragment
				val value = value as ErrorResponse
				instance.dismissDialog()
				// Statuses 102 and 103 get a retry snackbar that stays until it is dismissed, and
				// its action is a `ClickHandler` with type 0 that holds this error and fragment.
				if (value.statusCode == 102 || value.statusCode == 103) {
					// `activity?.run` skips the snackbar when the fragment has no activity, so the
					// error is then dropped.
					instance.activity?.run {
						SnackbarHelper.show(this, value.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ClickHandler(value, instance, 0))
					}
				} else if (value.tag != "GET_PAYMENT_PROFILES_TAG") {
					// Any other status shows a plain message, except errors tagged
					// `GET_PAYMENT_PROFILES_TAG`, which only dismiss the dialog.
					instance.showMessage(value.message)
				}
			}
			2 -> {
				val instance = target as RegistrationStep4Fragment
				val value = value as ErrorResponse
				instance.dismissDialog()
				if (value.statusCode == 102 || value.statusCode == 103) {
					instance.activity?.run {
						SnackbarHelper.show(this, value.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), RetryHandler)
					}
				} else
					instance.activity?.run {
						// Errors that are not retryable use a modal alert on the activity instead
						// of a snackbar.
						ScmAlertDialog.showDialog(value.message, this)
					}
			}
			3 -> {
				val instance = target as ApplianceReviewFragment
				val value = value as IxveViaState
				instance.dismissDialog()
				val successMessage = instance.getLocalizedString(R.string.ML_GAS_APPLIANCE_REQUEST_SUCCESS)
				// The user is loaded only once; after that the cached SharedAccountHolder.cachedAccount is reused by later
				// emissions.
				if (SharedAccountHolder.cachedAccount == null) {
					// Loads the stored login users and takes the default one, else the first
					var result: Any? = ArrayList<AccountInfo>()
					// The task runs on its own thread, but `future.get()` below blocks the thread
					// that delivers this value until the task ends.
					val service = Executors.newSingleThreadExecutor()
					val future: Future<*> = service.submit(LoadLoginUsersTask)
					// `shutdown()` lets the task already submitted finish and stops the executor
					// from taking new work, so its thread ends after the load.
					service.shutdown()
					try {
						// On interruption or failure the error is logged and result stays an empty
						// list, so SharedAccountHolder.cachedAccount becomes null.
						result = future.get()
					} catch (e: InterruptedException) {
						ErrorLogger.log(e)
					} catch (e: ExecutionException) {
						ErrorLogger.log(e)
					}
					// The cast is unchecked, so it relies on the task returning a list. For users
					// [A, B (default)], B is cached; for [A, C] with no default, A is cached.
					val users = result as ArrayList<AccountInfo>
					// The default user wins; otherwise the first one is used, and an empty list
					// leaves SharedAccountHolder.cachedAccount null.
					SharedAccountHolder.cachedAccount = if (users.isNotEmpty()) users.firstOrNull { it.isDefaultAccount } ?: users[0] else null
				}
				// This throws if no login user was found, because SharedAccountHolder.cachedAccount is dereferenced with !!.
				val message = successMessage.replace("[email]", SharedAccountHolder.cachedAccount!!.emailId)
				// The date and time come from the text now shown in the review screen's labels,
				// not from the order summary.
				val content = SuccessDialogFragment.DialogContent().apply {
					summary = instance.getLocalizedString(R.string.ML_SUCCESS)
					accountValue = message
					dateValue = instance.binding.labelFour.text.toString()
					timeValue = instance.binding.labelSeven.text.toString()
					// `!!` throws if `dataHost` or its `data` is null when the order succeeds.
					disclaimer2Visible = instance.dataHost?.data?.disclaimer2Visible!!
					disclaimer3Visible = instance.dataHost?.data?.disclaimer3Visible!!
					disclaimer4Visible = instance.dataHost?.data?.disclaimer3Visible!!
					buttonLabel = instance.getLocalizedString(R.string.ML_DONE)
					listener = ApplianceDoneListener(instance)
				}
				// The dialog is shown through the child fragment manager, so it is owned by this
				// fragment rather than by the activity.
				instance.childFragmentManager.run fm@{
					SuccessDialogFragment(null).apply {
						this.content = content
					}.run {
						show(this@fm, "GasApplianceSuccessDialog")
						// Making the dialog not cancelable means only its Done button, wired to
						// `ApplianceDoneListener`, closes it.
						isCancelable = false
					}
				}
			}
			4 -> {
				val instance = target as PowerYourDriveFragment
				val value = value as ErrorResponse
				instance.dismissDialog()
				if (value.statusCode == 102 || value.statusCode == 103) {
					instance.activity?.run {
						// Only statuses 102 and 103 give feedback here; any other error just
						// dismisses the progress dialog.
						SnackbarHelper.show(this, value.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), MultiActionClickListener(value, instance, 3))
					}
				}
			}
			5 -> {
				val instance = target as ServiceDateFragment
				val value = value as RequestStatusInfo
				instance.dismissDialog()
					// The OK button runs `GuardedClickListener` with type 12 on this fragment.
					ScmAlertDialog.showDialog(message = value.message, activity = instance.requireActivity(),
						positiveListener = GuardedClickListener(instance, 12))
			}
			6 -> {
				val instance = target as ServiceYourInformationFragment
				val value = value as ErrorResponse
				instance.dismissDialog()
				if (value.statusCode == 102 || value.statusCode == 103) {
					instance.activity?.run {
						// The retry action is a `RetryActionListener` with type 4 that holds this
						// error and fragment.
						SnackbarHelper.show(this, value.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), RetryActionListener(value, instance, 4))
					}
				} else
					instance.activity?.run {
						ScmAlertDialog.showDialog(value.message, this)
					}
			}
			7 -> {
				val instance = target as SplashActivity
				val value = value as OutageResponse
				instance.dismissLoader()
				// The maintenance dialog appears only when the status equals "1", ignoring case,
				// and the response is enabled; otherwise startup moves on.
				if (value.status.equals("1", ignoreCase = true) && value.enabled) {
					instance.supportFragmentManager.run fm@{
						val listener = SplashActivity.MaintenanceCallback(instance)
						Bundle().apply {
							// The response detail reaches the dialog through its arguments under
							// `MAINTENANCE_MESSAGE_KEY`.
							putString("MAINTENANCE_MESSAGE_KEY", value.detail)
						}.let {
							MaintenanceDialogFragment().apply {
								arguments = it
								this.listener = listener
							}
						}.run {
							show(this@fm, "MaintenanceDialog")
							// Not cancelable, so the dialog can be left only through
							// `MaintenanceCallback`.
							isCancelable = false
						}
					}
				} else {
					// Without maintenance, the splash screen goes on to the call tagged
					// `GET_MASTER_URL_TAG`.
					instance.dispatchApiCall("GET_MASTER_URL_TAG")
				}
			}
			8 -> {
				val instance = target as UsageHistoryFragment
				val value = value as RateInfo
				instance.run {
					dismissDialog()
					// The flag and the event-day result are set before the redraw so
					// `showUsageData` can use them; `usageData!!` throws if usage data hasn't been
					// loaded yet.
					dailyLoaded = true
					eventDaysResult = value
					showUsageData(usageData!!)
				}
			}
			else -> {
				// `else` catches every type other than 0 to 8, so any such type needs a
				// `HanFragment` target and a meter list.
				val instance = target as HanFragment
				val value = value as ArrayList<MeterInfo>
				instance.run {
					dismissDialog()
					// Only meters of type "E" are kept. If any remain, the first is selected
					// automatically; an empty result shows the no-meter message.
					meterList = MeterInfo.filterByMeterType(value, "E")

					if (meterList!!.isNotEmpty()) {
						onMeterSelected(meterList!![0])
					} else {
						showMessage(getLocalizedString(R.string.ML_HAN_METER_NOT_AVAILABLE))
					}
				}
			}
		}
	}
}
