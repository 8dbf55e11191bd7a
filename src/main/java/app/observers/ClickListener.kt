/*
 * Runs one of six click actions, picked by the integer kind given at construction. Each branch
 * casts owner and item to the types it needs, so a kind paired with the wrong objects throws
 * ClassCastException at click time, not when the listener is built. The actions are: open a terms
 * page, show a bill-charge alert, call a fragment method chosen by an error tag, set a heating
 * service status and forward it, or re-dispatch an API call by tag.
 */
package app.observers

import app.observers.AutoPayFragment
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionAdapterDelegate
import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.sdgeemr.R
import links.AppConstants
import app.bill.chart.BillChartHolder
import app.requesttracker.ServiceDateFragment
import app.flags.HeatingService
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.api2.ErrorResponse
import app.bill.data.BillHighlights

/**
 * The fields are exposed as plain Java fields; kind picks the branch in onClick, and any value
 * outside 0 to 4 falls to the else branch.
 */
class ClickListener(@JvmField val owner: Any, @JvmField val item: Any, @JvmField val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // For kind 0, owner must be a FragmentActivity and item an AutoPayFragment; the
                // fragment supplies the localized page title.
                val activity = owner as FragmentActivity
                val fragment = item as AutoPayFragment
                SCMBrowserActivity.launch(
                    activity,
                    AppConstants.termsUrl,
                    fragment.getLocalizedString(R.string.ML_ELEC_T_AND_C), ""
                )
            }
            1 -> {
                // The context comes from the holder's view and is cast to Activity for the dialog
                // builder, so a view whose context is not an Activity throws here.
                val activity: Context = (owner as BillChartHolder).view.context
                val currentBillDetail = item as BillHighlights.HighlightItem
                val builder = ScmAlertDialog.Builder(activity as Activity)
                // replace swaps every "[CCA]" occurrence; with ccaAmount "12.50", both title and
                // description show "12.50" wherever the placeholder appears.
                val moduleCCA =
                    SessionUtils.getStringRes(R.string.ML_CCA_GENERATION_CHARGES)
                        .replace("[CCA]", currentBillDetail.ccaAmount)
                builder.setTitle(moduleCCA, true)
                val strDesc =
                    currentBillDetail.description.replace("[CCA]", currentBillDetail.ccaAmount)
                builder.setMessage(strDesc)
                // The dialog is made non-cancelable and given an OK label with no listener
                // attached; isUseHtml lets the description carry markup.
                builder.controller.isCancelable = false
                builder.controller.positiveText = SessionUtils.getStringRes(R.string.ML_OK)
                builder.controller.positiveListener = null
                builder.controller.isUseHtml = true
                builder.build().show()
            }
            2 -> {
                val it = owner as ErrorResponse
                val fragment = item as ServiceDateFragment
                // The tag is compared exactly and case-sensitively; a tag matching neither string
                // does nothing.
                if (it.tag == "MOVE_In_DATE_SELECTION_TAG") {
                    fragment.processTrackerData()
                } else if (it.tag == "EDIT_SERVICE_REQUEST_TAG") {
                    fragment.editServiceRequest()
                }
            }
            3 -> {
                val heatingService = owner as HeatingService
                val clickItem = item as ServiceQuestionAdapterDelegate.ServiceOptionClick
                // Type 1, type 2, and types 3 or 4 each map to a status string; any other type
                // keeps the previous status.
                when (heatingService.type) {
                    1 -> heatingService.status = "SHG"
                    2 -> heatingService.status = "WHG"
                    3, 4 -> heatingService.status = "N"
                }
                // The status must be set before this call, because the updated service is
                // forwarded with option code 2.
                clickItem.onOptionClick(2, heatingService)
                return
            }
            4 -> {
                val it = owner as ErrorResponse
                val fragment = item as ServiceYourInformationFragment
                if (it.tag == "SEARCH_AND_CREATE_BP_TAG") {
                    fragment.submitServiceRequest()
                } else if (it.tag == "CHECK_MOVE_IN_ELIGIBILITY_TAG") {
                    // Progress is shown for this tag in every case, but the eligibility check only
                    // runs when openFragment equals "START_SERVICE", ignoring case.
                    fragment.showProgress()
                    if (fragment.openFragment.equals(
                            "START_SERVICE",
                            true
                        )
                    ) {
                        // Missing notes or premise become empty strings, so the check is never
                        // passed null.
                        fragment.serviceViewModel.checkMoveInEligibility(
                            fragment.dataProvider?.data?.notes ?: "",
                            fragment.dataProvider?.data?.address?.premise ?: "",
                            false
                        )
                    }
                }
                return
            }
            else -> {
                // For the else branch, owner must be a SplashActivity and item an ErrorResponse
                // with a non-null tag; a null tag throws at the !! before any dispatch.
                val it = owner as SplashActivity
                val response = item as ErrorResponse
                it.dispatchApiCall(response.tag!!)
            }
        }
    }
}
