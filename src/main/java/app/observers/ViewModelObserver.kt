package app.observers

import app.enrollment.PricingPlanFragment
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.module.registration.model.RegistrationResult
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.registration.view.RegistrationFragment
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.success.view.SuccessActivity
import com.pelnelio.sdgeemr.R
import ea.RegistrationActivityListener
import ei.JalsaFenItem
import app.transactionresult.TransactionResultData
import jalsafen.JalsaFenAdapter
import jalsafen.JalsaFenFragment
import app.datepicker.AddressFormFragment
import app.bill.chart.RetryClickListener
import serviceaccount.ServiceAccount
import app.listeners.DispatchingClickListener
import app.enrollment.response.EnrollmentResponse
import site.access.SiteAccessCodeFragment
import app.messages.MessagingFragment
import app.startservice.StartServiceFragment
import view.decoration.SpacingDecoration
import pg.SearchBpResponse
import ui.stopservice.StopServiceReviewFragment
import app.util2.LoadingDialog
import app.util2.ModuleRouter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.ui.click.ActionClickListener
import app.ui.click.ActionClickListener2
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import vb.TransactionResponse
import app.notification.preferences.QuietHourFragment
import app.billing4.Question
import result.ApiResult
import app.billing5.DorriNexEnrollUnEnrollData as DorriNexEnrollData

/**
 * One Observer class serves many screens; kind picks the branch, and each branch casts both the
 * emitted value and owner to the types it expects, so a kind paired with the wrong fragment or
 * LiveData fails with a ClassCastException on the first emission.
 */
class ViewModelObserver(
    fragment: Fragment,
    @JvmField val kind: Int
) : Observer<Any?> {
    /**
     * Held as Any so every branch can cast it to its own fragment type.
     */
    @JvmField
    val owner: Any = fragment

    override fun onChanged(any: Any?) {
        when (kind) {
            0 -> {
                // This branch shows the success screen only while the fragment still has a
                // context, but it finishes the host activity either way.
                val it = any as TransactionResponse
                val owner = this.owner as EnrollAutoPayFragment
                owner.dismissDialog()
                val activity: Context? = owner.getContext()
                if (activity != null) {
                    val transactionResultData: TransactionResultData = TransactionResultData()
                    // The review items are read from the fragment at the moment the response
                    // arrives, so they reflect whatever the form holds then.
                    transactionResultData.items = owner.buildReviewItems()
                    transactionResultData.statusLabel = "Success!"
                    transactionResultData.withMessage(it.message)
                    transactionResultData.showCcaHeader = true
                    transactionResultData.showAllImages = false
                    val bundle: Bundle = transactionResultData.toBundle()
                    owner.startActivity(SuccessActivity.createIntent(owner.requireContext(), bundle))
                }
                // Finishing happens after startActivity so the success screen is launched before
                // this activity closes.
                val closefragment: Activity? = owner.getActivity()
                closefragment?.finish()
                return
            }
            1 -> {
                val it2 = any as DorriNexEnrollData
                val owner2 = owner as DorriNexFragment2
                owner2.dismissDialog()
                // Clearing the account before refreshing makes updateEnrollmentView draw the
                // not-enrolled state.
                owner2.account = null
                owner2.updateEnrollmentView()
                owner2.showMessage(it2.message)
                return
            }
            2 -> {
                val it3 = any as ErrorResponse
                val owner3 = owner as MessagingFragment
                owner3.dismissDialog()
                // Status codes 102 and 103 get a snackbar with a retry action; every other code
                // gets a plain alert with no retry.
                when (it3.statusCode) {
                    102, 103 -> {
                        val activity2: Activity? = owner3.getActivity()
                        activity2?.let {
                            val it4: Activity = it
                            val message = it3.message
                            val moduleRetry = SessionUtils.getStringRes(R.string.ML_RETRY)
                            SnackbarHelper.show(
                                it4, message,
                                positiveText = moduleRetry,
                                positiveListener = ActionClickListener(owner3, 8)
                            )
                        }
                    }
                    else -> {
                        val activity3: Activity? = owner3.getActivity()
                        activity3?.let {
                            val message2 = it3.message
                            ScmAlertDialog.showDialog(message2, it)
                        }
                    }
                }
                return
            }
            3 -> {
                val it5 = any as RequestStatusInfo
                val owner4 = owner as QuietHourFragment
                // Close the shared loading dialog before showing the result.
                val dialog = LoadingDialog.loadingDialog
                // The shared dialog is dismissed only if it is still showing, and the static
                // reference is always cleared so a stale dialog is not reused or leaked.
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                LoadingDialog.loadingDialog = null
                val alertMessage = it5.message
                val activity4: Activity? = owner4.getActivity()
                activity4?.let {
                    // Confirming and dismissing the alert both call back into the fragment, with
                    // kinds 9 and 10, so the fragment can act on either.
                    ScmAlertDialog.showDialog(
                        alertMessage, it,
                        positiveListener = DispatchingClickListener(owner4, 9),
                        dismissListener = ClickDispatcher(owner4, 10)
                    )
                }
                return
            }
            4 -> {
                var it6 = any as ArrayList<Question>
                val owner5 = owner as PricingPlanFragment
                owner5.dismissDialog()
                // Starts empty; any path that assigns it leaves the fragment with only the
                // questions chosen below, and with no eligibility data no questions are shown.
                val relevents: ArrayList<Question> = ArrayList()
                // Keep only the questions that apply to the account's NEM status, billing class and rate.
                if (owner5.eligibility != null) {
                    // NEM accounts: EDOM keeps questions 35, 37 and 38; ECOM keeps the full list
                    // unchanged; any other billing class gets an empty list.
                    if (owner5.eligibility!!.nem.equals("Y", true)) {
                        if (owner5.eligibility!!.billingClass.equals("EDOM", true)) {
                            var found: Question? = null
                            for (question in it6) {
                                if (question.questionId.equals("35", true)) {
                                    found = question
                                    break
                                }
                            }
                            if (found != null) {
                                relevents.add(found)
                            }
                            var found2: Question? = null
                            for (question2 in it6) {
                                if (question2.questionId.equals("37", true)) {
                                    found2 = question2
                                    break
                                }
                            }
                            if (found2 != null) {
                                relevents.add(found2)
                            }
                            var found3: Question? = null
                            for (question3 in it6) {
                                if (question3.questionId.equals("38", true)) {
                                    found3 = question3
                                    break
                                }
                            }
                            if (found3 != null) {
                                relevents.add(found3)
                            }
                            it6 = relevents
                        } else if (!owner5.eligibility!!.billingClass.equals("ECOM", true)) {
                            it6 = relevents
                        }
                    } else {
                        // Non-NEM accounts always get 32, get 33 unless the CCA flag is X, then
                        // add class-specific questions.
                        val question4: Question? = ApiResult.findQuestion("32", it6)
                        if (question4 != null) {
                            relevents.add(question4)
                        }
                        if (!owner5.eligibility!!.ccaFlag.equals("X", true)) {
                            val question5: Question? = ApiResult.findQuestion("33", it6)
                            if (question5 != null) {
                                relevents.add(question5)
                            }
                        }
                        if (owner5.eligibility!!.billingClass.equals("EDOM", true)) {
                            // Hyphens are stripped first, so a rate written as EV-TOU-2 also
                            // matches EVTOU2 and skips the three EDOM questions.
                            if (!owner5.eligibility!!.rateCategory.replace("-", "").equals("EVTOU2", true) && !owner5.eligibility!!.rateCategory.replace("-", "").equals("EVTOU5", true)) {
                                val question6: Question? = ApiResult.findQuestion("35", it6)
                                if (question6 != null) {
                                    relevents.add(question6)
                                }
                                val question7: Question? = ApiResult.findQuestion("37", it6)
                                if (question7 != null) {
                                    relevents.add(question7)
                                }
                                val question8: Question? = ApiResult.findQuestion("38", it6)
                                if (question8 != null) {
                                    relevents.add(question8)
                                }
                            }
                        } else if (owner5.eligibility!!.billingClass.equals("ECOM", true) && !owner5.eligibility!!.mrr.equals("Small", true)) {
                            val question9: Question? = ApiResult.findQuestion("36", it6)
                            if (question9 != null) {
                                relevents.add(question9)
                            }
                        }
                        it6 = relevents
                    }
                } else {
                    it6 = relevents
                }
                owner5.questions = it6
                // Previously chosen answers are reapplied to the filtered list before it is drawn,
                // so a refresh keeps the user's selections.
                owner5.applySelectedOptions(it6, owner5.selectedOptions)
                owner5.showSurveyQuestions(owner5.questions!!)
                return
            }
            5 -> {
                val it7 = any as SearchBpResponse
                val owner6 = owner as RegistrationFragment
                owner6.dismissDialog()
                val listener: RegistrationActivityListener? = owner6.listener
                if (listener != null) {
                    val bundle2: Bundle = Bundle()
                    // The !! means this branch expects registration data to be set before the BP
                    // search completes; a null there throws.
                    bundle2.putSerializable("REG_DATA_KEY", owner6.registrationData!!)
                    // This condition compares two equal constants, so the BP number is always put
                    // in the bundle.
                    if ("STOP_SERVICE".equals("STOP_SERVICE", true)) {
                        bundle2.putString("SEARCH_BP_DATA_KEY", it7.bpNumber)
                    } else if ("STOP_SERVICE".equals("START_SERVICE", true)) {
                    }
                    bundle2.putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                    bundle2.putString("OPEN_FRAGMENT_FOR_KEY", "STOP_SERVICE")
                    listener.navigateTo("REG_TFA_SEND_VERIFICATION_CODE", bundle2)
                }
                return
            }
            6 -> {
                val it8 = any as ErrorResponse
                val owner7 = owner as TfaSendVerificationCodeFragment
                owner7.dismissDialog()
                when (it8.statusCode) {
                    102, 103 -> {
                        val activity5: Activity? = owner7.getActivity()
                        activity5?.let {
                            val it9: Activity = it
                            val message3 = it8.message
                            val retry = SessionUtils.getStringRes(R.string.ML_RETRY)
                            // A -2 duration keeps the snackbar shown until the user acts on it or
                            // it is replaced.
                            SnackbarHelper.show(it9, message3, Snackbar.LENGTH_INDEFINITE, retry, ActionClickListener2(owner7, 13))
                        }
                    }
                    else -> {
                        val activity6: Activity? = owner7.getActivity()
                        activity6?.let {
                            val message4 = it8.message
                            ScmAlertDialog.showDialog(message4, it)
                        }
                    }
                }
                return
            }
            7 -> {
                val it10 = any as ErrorResponse
                val owner8 = owner as AddressFormFragment
                owner8.dismissDialog()
                when (it10.statusCode) {
                    102, 103 -> {
                        val activity8: Activity? = owner8.getActivity()
                        activity8?.let {
                            val it11: Activity = it
                            val message5 = it10.message
                            val retry = SessionUtils.getStringRes(R.string.ML_RETRY)
                            SnackbarHelper.show(it11, message5, Snackbar.LENGTH_INDEFINITE, retry, app.enrollment.SyncAction)
                        }
                    }
                    else -> {
                        val activity7: Activity? = owner8.getActivity()
                        activity7?.let {
                            val message6 = it10.message
                            ScmAlertDialog.showDialog(message6, it)
                        }
                    }
                }
                return
            }
            8 -> {
                val it12 = any as EnrollmentResponse?
                val owner9 = owner as SiteAccessCodeFragment
                owner9.dismissDialog()
                // The card stays hidden and the next button stays disabled unless the response
                // carries an item.
                if (it12 != null && it12.item != null) {
                    owner9.binding.cardView.setVisibility(View.VISIBLE)
                    owner9.binding.nextButton.setEnabled(true)
                    owner9.binding.nextButton.alpha = 1.0f
                    owner9.binding.titleText.setText(it12.item!!.title)
                    owner9.binding.subtitleText.setText(it12.item!!.subtitle)
                }
                return
            }
            9 -> {
                val it13 = any as RegistrationResult
                val owner10 = owner as StartServiceFragment
                owner10.dismissDialog()
                owner10.activity?.let {
                    ScmAlertDialog.showDialog(
                        owner10.getLocalizedString(R.string.ML_REGISTRATION_SUCCESS),
                        it
                    )
                }
                return
            }
            10 -> {
                val it14 = any as ArrayList<ServiceAccount>
                val owner11 = owner as StopServiceReviewFragment
                owner11.dismissDialog()
                // Starts as an empty string, so when the listener has no account number only an
                // account whose number is also empty can match.
                var currentAccountNumber: String? = ""
                owner11.activityListener?.data?.accountInfo?.accountNumber?.let {
                    currentAccountNumber = (it)
                }
                var serviceAccount: ServiceAccount? = null
                if (it14.size > 0) {
                    var i = 0
                    val size = it14.size
                    // The loop does not stop at the first match, so with duplicate account numbers
                    // the last match wins.
                    while (i < size) {
                        if (it14[i].accountNumber.equals(
                                currentAccountNumber, true
                            )
                        ) {
                            serviceAccount = it14[i]
                        }
                        i++
                    }
                }
                owner11.activity?.let {
                    ModuleRouter.launchModule(
                        it,
                        "REQUEST_TRACKER",
                        Bundle().apply {
                            putBoolean(
                                "IS_MANAGE_REQUEST_KEY",
                                true
                            )
                            // The service account key is left out of the bundle when nothing
                            // matched, rather than being stored as null.
                            if (serviceAccount != null) {
                                putString(
                                    "SERVICE_ACCOUNT_DATA_KEY",
                                    serviceAccount!!.serviceAccountInfo
                                )
                            }
                        })
                }
                // The activity is finished after launching the tracker so back navigation does not
                // return to this review screen.
                owner11.activity?.finish()
                return
            }
            else -> {
                val it15 = any as ArrayList<JalsaFenItem>
                val owner12 = owner as JalsaFenFragment
                owner12.dismissDialog()
                // Items are sorted into the three lists by category, ignoring case; other
                // categories are kept only in allItems.
                owner12.allItems = it15
                if (it15.size > 0) {
                    var i2 = 0
                    val size2 = owner12.allItems.size
                    while (i2 < size2) {
                        if (owner12.allItems[i2].category.equals("Programs", true)) {
                            // The lists are appended to, not cleared first, so a second emission
                            // would duplicate entries.
                            owner12.programsList.add(owner12.allItems[i2])
                        } else if (owner12.allItems[i2].category.equals("Rebates", true)) {
                            owner12.rebatesList.add(owner12.allItems[i2])
                        } else if (owner12.allItems[i2].category.equals("Tips", true)) {
                            owner12.tipsList.add(owner12.allItems[i2])
                        }
                        i2++
                    }
                }
                owner12.binding.recyclerView.setHasFixedSize(true)
                owner12.binding.recyclerView.setLayoutManager(LinearLayoutManager(owner12.getContext()))
                owner12.binding.recyclerView.setItemAnimator(DefaultItemAnimator())
                // Each emission adds another decoration, and the spacing stacks if this runs more
                // than once.
                owner12.binding.recyclerView.addItemDecoration(SpacingDecoration(GlobalAccess.getInstance().getResources().getDimension(R.dimen.horizontal_vertical_cell_spacing).toInt()))
                // Only the Programs list is bound at first.
                owner12.binding.recyclerView.setAdapter(JalsaFenAdapter(owner12.binding.recyclerView.context, owner12.programsList))
                return
            }
        }

    }
}
