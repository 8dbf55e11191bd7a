/*
 * Dispatches clicks on an integer code to sixteen handlers, each casting the stored target to the
 * type it expects, with any code outside 0–15 reloading usage history. The code is fixed when the
 * listener is built, and every click runs one branch. A target whose type does not fit the code
 * throws a ClassCastException. Several branches only open a confirmation dialog, and its positive
 * button then hands the work to another listener. The form branches attach a validation callback
 * before validating, so results arrive through that callback, not here.
 */
package app.click

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.dialog.AccessUtil
import app.dialog.UpdateNameClickListener
import app.datepicker.ApplianceReviewFragment
import app.deleteprofile.DeleteProfileFragment
import app.deleteprofile.ProfileListAdapter
import app.installment.ui.DatePickerCallback
import app.installment.ui.ExtensionDateFragment
import app.inviteuser.GuestUserFragment
import app.notification.preferences.UsageAlertFragment
import app.observers.PayBillStepOneFragment
import app.requesttracker.ServiceDateFragment
import app.securityquestion.SecurityQuestionFragment
import site.access.PowerYourDriveFragment
import app.startservice.DocumentUploadListener
import app.ui.click.ClickDispatcher2
import usage.chart2.UsageHistoryFragment
import app.util2.DateUtils
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.scm.module.outage.view.OutageMapFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Click listener that runs the handler selected by [action] on [target].
 */
class GuardedClickListener(
    private val target: Any?,
    private val action: Int,
) : View.OnClickListener {
    /**
     * No branch reads `view`, so a null view is accepted for every code.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val fragment = target as BaseFragment2
                fragment.attachedActivity?.onBackPressed()
            }

            // The update flag is cleared before any launch attempt. It stays cleared even when
            // neither the store app nor a browser can open the link.
            1 -> {
                (target as Activity).let { activity ->
                    AccessUtil.userCanceledPlayStoreUpdate = false
                    // Opens the store app, falling back to the store web page.
                    val uri = Uri.parse("market://details?id=YOUR_APP_ID")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Launching only after `resolveActivity` finds a handler avoids an
                    // ActivityNotFoundException. The web page is tried only when no app handles
                    // the market URI.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    } else {
                        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"))
                        if (webIntent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(webIntent)
                        }
                    }
                }
            }

            2 -> {
                val fragment = target as PayBillStepOneFragment
                // The dialog appears only while the fragment is attached. OK dispatches code 2
                // through `ClickDispatcher2`, and Cancel has no listener.
                fragment.activity?.let {
                    ScmAlertDialog.showDialog(
                        message = fragment.getLocalizedString(R.string.ML_OPEN_BILL_MATRIX_URL_CONFIRMATION),
                        activity = it,
                        title = fragment.getLocalizedString(R.string.ML_BILL_MATRIX_CONFIRMATION_DIALOG_TITLE),
                        positiveText = fragment.getLocalizedString(R.string.ML_OK),
                        positiveListener = ClickDispatcher2(fragment, 2),
                        negativeText = fragment.getLocalizedString(R.string.ML_CANCEL)
                    )
                }
            }

            3 -> {
                val fragment = target as SecurityQuestionFragment
                fragment.dismiss()
            }

            4 -> {
                val fragment = target as GuestUserFragment
                fragment.openGuestUserDialog(null)
            }

            5 -> {
                val fragment = target as DeleteProfileFragment
                val reason = fragment.getReason()
                // A reason with text goes straight to deletion and returns. An empty or blank
                // reason shows a prompt instead.
                if (ViewUtils.hasText(reason)) {
                    fragment.deleteProfile(reason)
                    return
                }
                ScmAlertDialog.showDialog(message = fragment.getLocalizedString(R.string.ML_PLS_PROVIDE_THE_REASON), activity = fragment.requireActivity() as Activity)
            }

            6 -> {
                val adapter = target as ProfileListAdapter
                adapter.notifyDataSetChanged()
            }

            7 -> {
                val fragment = target as UsageAlertFragment
                fragment.submitPreferences(fragment.notificationsArray)
            }

            8 -> {
                val fragment = target as OutageMapFragment
                // Only expanded and collapsed are swapped. Any other state, or a null behavior,
                // leaves the sheet as it is.
                when (fragment.bottomSheetBehavior?.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }

            9 -> {
                val fragment = target as ExtensionDateFragment
                if (fragment.context != null) {
                    // The loop finds the latest of the option dates, each parsed as yyyyMMdd, to
                    // use as the picker's upper bound. For example, with three options the bound
                    // is the latest of the three, and with one option it is that one. The list
                    // must be non-null and non-empty because index 0 is read first.
                    var maxDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(
                        fragment.extensionOptions!![0].getDate()
                    ) ?: Date()
                    var index = 0
                    val size = fragment.extensionOptions!!.size
                    while (index < size) {
                        val maxDate2 = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(fragment.extensionOptions!![index].getDate()) ?: Date()
                        // A strict `after` keeps the first of equal dates, which gives the same
                        // bound either way.
                        if (maxDate2.after(maxDate)) {
                            maxDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(fragment.extensionOptions!![index].getDate()) ?: Date()
                        }
                        index++
                    }

                    // The picker runs from the current date to the latest option, with today
                    // preselected.
                    DateUtils.showDatePicker(fragment.childFragmentManager, DatePickerCallback(fragment), minDate = DateUtils.getCurrentDate(), maxDate = maxDate, selectedDate = DateUtils.getCurrentDate())
                }
            }

            10 -> {
                val fragment = target as ApplianceReviewFragment
                // The back press happens only when the fragment has an activity.
                if (fragment.activity != null) {
                    fragment.activity!!.onBackPressed()
                }
            }

            11 -> {
                (target as PowerYourDriveFragment).let {
                    // Confirming closes the account through
                    // `UpdateNameClickListener.CLOSE_ACCOUNT`, while Cancel only closes the
                    // dialog.
                    ScmAlertDialog.showDialog(
                        message = SessionUtils.getStringRes(R.string.ML_ACCOUNT_REMOVE),
                        activity = it.requireActivity(),
                        title = SessionUtils.getStringRes(R.string.ML_CLOSE_ACCOUNT_TITLE),
                        positiveText = SessionUtils.getStringRes(R.string.ML_CLOSE),
                        positiveListener = UpdateNameClickListener.CLOSE_ACCOUNT,
                        negativeText = SessionUtils.getStringRes(R.string.ML_CANCEL)
                    )
                }
            }

            12 -> {
                val fragment = target as ServiceDateFragment
                // `requireActivity` throws if the fragment is detached, unlike the guarded back
                // press in code 10.
                fragment.requireActivity().onBackPressed()
            }

            13 -> {
                val fragment = target as ServiceYourInformationFragment
                val context = fragment.context
                if (context != null) {
                    // Eight fields are validated together, and each must be non-null.
                    // `DocumentUploadListener` receives the result, and a detached fragment skips
                    // validation.
                    val formValidator = FormValidator(context)
                    formValidator.callback = DocumentUploadListener(fragment)
                    formValidator.validate(fragment.firstName!!.listenerHolder, fragment.lastName!!.listenerHolder, fragment.ssn!!.listenerHolder, fragment.retypeSsn!!.listenerHolder, fragment.primaryEmail!!.listenerHolder, fragment.mobilePhone!!.listenerHolder, fragment.homePhone!!.listenerHolder, fragment.workPhone!!.listenerHolder)
                }
            }

            // The splash activity is finished directly, without a back-press step.
            14 -> {
                (target as SplashActivity).finish()
            }

            15 -> {
                val fragment = target as ServiceAccountDetailFragment
                fragment.makeDefaultAccount()
            }

            else -> {
                // Every code not listed above reloads usage data, passing false.
                val fragment = target as UsageHistoryFragment
                fragment.loadUsageData(false)
            }
        }
    }
}
