/*
 * Handles emissions from many screens through one Observer whose integer kind picks the branch.
 * The stored fragment is cast to that branch's screen type, and the emitted value to its payload
 * type. Most branches first dismiss the screen's loading dialog. They then navigate, update
 * fragment state and views, or report an error: a retry snackbar for status codes 102 and 103, a
 * plain alert otherwise. Branch 4 filters survey questions by the fragment's eligibility fields
 * before showing them, and the else branch sorts items into category lists.
 */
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

class ViewModelObserver(
    fragment: Fragment,
    @JvmField val kind: Int
) : Observer<Any?> {
    /**
     * The owner is kept as Any so each branch can cast it to its own fragment type.
     */
    @JvmField
    val owner: Any = fragment

    override fun onChanged(any: Any?) {
        when (kind) {
            0 -> {
                // For kind 0 (transaction success), the fragment's activity is finished even when
                // no context was available to launch the success screen.
                val it = any as TransactionResponse
                val owner = this.owner as EnrollAutoPayFragment
                owner.dismissDialog()
                val activity: Context? = owner.getContext()
                if (activity != null) {
                    val transactionResultData: TransactionResultData = TransactionResultData()
                    transactionResultData.items = owner.buildReviewItems()
                    // The success screen bundle holds the fragment's review items, a fixed label,
                    // the response message, the CCA header switched on and images switched off.
                    transactionResultData.statusLabel = "Success!"
                    transactionResultData.withMessage(it.message)
                    transactionResultData.showCcaHeader = true
                    transactionResultData.showAllImages = false
                    val bundle: Bundle = transactionResultData.toBundle()
                    owner.startActivity(SuccessActivity.createIntent(owner.requireContext(), bundle))
                }
                val closefragment: Activity? = owner.getActivity()
                closefragment?.finish()
                return
            }
            1 -> {
                val enrollData = any as DorriNexEnrollData
                val fragment = owner as DorriNexFragment2
                fragment.dismissDialog()
                // The cached account is cleared before the enrollment view refreshes, so the view
                // is redrawn without it.
                fragment.account = null
                fragment.updateEnrollmentView()
                fragment.showMessage(enrollData.message)
                return
            }
            2 -> {
                val error = any as ErrorResponse
                val fragment = owner as MessagingFragment
                fragment.dismissDialog()
                // Codes 102 and 103 get a snackbar whose retry runs ActionClickListener kind 8 on
                // this fragment; every other code gets a plain alert. Nothing is shown once the
                // fragment has no activity.
                when (error.statusCode) {
                    102, 103 -> {
                        val activity: Activity? = fragment.getActivity()
                        activity?.let {
                            val message = error.message
                            val moduleRetry = SessionUtils.getStringRes(R.string.ML_RETRY)
                            SnackbarHelper.show(
                                it, message,
                                positiveText = moduleRetry,
                                positiveListener = ActionClickListener(fragment, 8)
                            )
                        }
                    }
                    else -> {
                        val activity: Activity? = fragment.getActivity()
                        activity?.let {
                            val message = error.message
                            ScmAlertDialog.showDialog(message, it)
                        }
                    }
                }
                return
            }
            3 -> {
                val status = any as RequestStatusInfo
                val fragment = owner as QuietHourFragment
                // Close the shared loading dialog before showing the result.
                val dialog = LoadingDialog.loadingDialog
                // LoadingDialog holds a shared static dialog; it is dismissed only if it is
                // showing, but the reference is nulled either way, so later checks see no dialog.
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                LoadingDialog.loadingDialog = null
                val alertMessage = status.message
                val activity: Activity? = fragment.getActivity()
                activity?.let {
                    // The positive button goes to DispatchingClickListener kind 9 and dismissal
                    // goes to ClickDispatcher kind 10, both on the same fragment.
                    ScmAlertDialog.showDialog(
                        alertMessage, it,
                        positiveListener = DispatchingClickListener(fragment, 9),
                        dismissListener = ClickDispatcher(fragment, 10)
                    )
                }
                return
            }
            4 -> {
                var questions = any as ArrayList<Question>
                val fragment = owner as PricingPlanFragment
                fragment.dismissDialog()
                // relevents starts empty, so every path that assigns it yields only the questions
                // explicitly added; without eligibility data, no questions are shown.
                val relevents: ArrayList<Question> = ArrayList()
                // Keep only the questions that apply to the account's NEM status, billing class and rate.
                if (fragment.eligibility != null) {
                    // When NEM is "Y", EDOM keeps questions 35, 37 and 38 in that order, ECOM
                    // keeps the full list unchanged, and any other class gets an empty list.
                    // Example: EDOM with ids 32, 35, 38 yields [35, 38].
                    if (fragment.eligibility!!.nem.equals("Y", true)) {
                        if (fragment.eligibility!!.billingClass.equals("EDOM", true)) {
                            // Each loop takes the first question whose id matches, ignoring case;
                            // an absent id is skipped rather than treated as an error.
                            var found: Question? = null
                            for (question in questions) {
                                if (question.questionId.equals("35", true)) {
                                    found = question
                                    break
                                }
                            }
                            if (found != null) {
                                relevents.add(found)
                            }
                            var found2: Question? = null
                            for (question2 in questions) {
                                if (question2.questionId.equals("37", true)) {
                                    found2 = question2
                                    break
                                }
                            }
                            if (found2 != null) {
                                relevents.add(found2)
                            }
                            var found3: Question? = null
                            for (question3 in questions) {
                                if (question3.questionId.equals("38", true)) {
                                    found3 = question3
                                    break
                                }
                            }
                            if (found3 != null) {
                                relevents.add(found3)
                            }
                            questions = relevents
                        } else if (!fragment.eligibility!!.billingClass.equals("ECOM", true)) {
                            questions = relevents
                        }
                    } else {
                        // When NEM is not "Y", question 32 comes first, then 33 unless ccaFlag is
                        // "X", then the questions specific to the billing class.
                        val question4: Question? = ApiResult.findQuestion("32", questions)
                        if (question4 != null) {
                            relevents.add(question4)
                        }
                        if (!fragment.eligibility!!.ccaFlag.equals("X", true)) {
                            val question5: Question? = ApiResult.findQuestion("33", questions)
                            if (question5 != null) {
                                relevents.add(question5)
                            }
                        }
                        if (fragment.eligibility!!.billingClass.equals("EDOM", true)) {
                            // Hyphens are stripped before comparing, so "EV-TOU-2" matches
                            // "EVTOU2" and excludes 35, 37 and 38. Example: EDOM, ccaFlag "X" and
                            // rate "EV-TOU-5" yield only [32].
                            if (!fragment.eligibility!!.rateCategory.replace("-", "").equals("EVTOU2", true) && !fragment.eligibility!!.rateCategory.replace("-", "").equals("EVTOU5", true)) {
                                val question6: Question? = ApiResult.findQuestion("35", questions)
                                if (question6 != null) {
                                    relevents.add(question6)
                                }
                                val question7: Question? = ApiResult.findQuestion("37", questions)
                                if (question7 != null) {
                                    relevents.add(question7)
                                }
                                val question8: Question? = ApiResult.findQuestion("38", questions)
                                if (question8 != null) {
                                    relevents.add(question8)
                                }
                            }
                        } else if (fragment.eligibility!!.billingClass.equals("ECOM", true) && !fragment.eligibility!!.mrr.equals("Small", true)) {
                            val question9: Question? = ApiResult.findQuestion("36", questions)
                            if (question9 != null) {
                                relevents.add(question9)
                            }
                        }
                        questions = relevents
                    }
                } else {
                    questions = relevents
                }
                // The order matters: the list is stored, the earlier selections are applied to it,
                // then it is shown. The !! holds because questions was just assigned a non-null
                // list.
                fragment.questions = questions
                fragment.applySelectedOptions(questions, fragment.selectedOptions)
                fragment.showSurveyQuestions(fragment.questions!!)
                return
            }
            5 -> {
                // For kind 5, this navigates to the verification code screen; registrationData
                // must be non-null or the !! throws.
                val response = any as SearchBpResponse
                val fragment = owner as RegistrationFragment
                fragment.dismissDialog()
                val listener: RegistrationActivityListener? = fragment.listener
                if (listener != null) {
                    val bundle2: Bundle = Bundle()
                    bundle2.putSerializable("REG_DATA_KEY", fragment.registrationData!!)
                    if ("STOP_SERVICE".equals("STOP_SERVICE", true)) {
                        bundle2.putString("SEARCH_BP_DATA_KEY", response.bpNumber)
                    } else if ("STOP_SERVICE".equals("START_SERVICE", true)) {
                    }
                    // These flags mark the navigation as a stop-service request for the
                    // destination screen.
                    bundle2.putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                    bundle2.putString("OPEN_FRAGMENT_FOR_KEY", "STOP_SERVICE")
                    // Without a listener nothing navigates, though the dialog has already been
                    // dismissed.
                    listener.navigateTo("REG_TFA_SEND_VERIFICATION_CODE", bundle2)
                }
                return
            }
            6 -> {
                val error = any as ErrorResponse
                val fragment = owner as TfaSendVerificationCodeFragment
                fragment.dismissDialog()
                // This handles errors like branch 2, but the snackbar stays until acted on and its
                // retry runs ActionClickListener2 kind 13.
                when (error.statusCode) {
                    102, 103 -> {
                        val activity: Activity? = fragment.getActivity()
                        activity?.let {
                            val message = error.message
                            val retry = SessionUtils.getStringRes(R.string.ML_RETRY)
                            SnackbarHelper.show(it, message, Snackbar.LENGTH_INDEFINITE, retry, ActionClickListener2(fragment, 13))
                        }
                    }
                    else -> {
                        val activity: Activity? = fragment.getActivity()
                        activity?.let {
                            val message = error.message
                            ScmAlertDialog.showDialog(message, it)
                        }
                    }
                }
                return
            }
            7 -> {
                val error = any as ErrorResponse
                val fragment = owner as AddressFormFragment
                fragment.dismissDialog()
                when (error.statusCode) {
                    102, 103 -> {
                        val activity: Activity? = fragment.getActivity()
                        activity?.let {
                            val message = error.message
                            val retry = SessionUtils.getStringRes(R.string.ML_RETRY)
                            // Here the retry action is the SyncAction object itself, not a
                            // listener bound to this fragment.
                            SnackbarHelper.show(it, message, Snackbar.LENGTH_INDEFINITE, retry, app.enrollment.SyncAction)
                        }
                    }
                    else -> {
                        val activity: Activity? = fragment.getActivity()
                        activity?.let {
                            val message = error.message
                            ScmAlertDialog.showDialog(message, it)
                        }
                    }
                }
                return
            }
            8 -> {
                val response = any as EnrollmentResponse?
                val fragment = owner as SiteAccessCodeFragment
                fragment.dismissDialog()
                // A null response or item leaves the views as they were; otherwise the card
                // appears, the next button is enabled at full opacity, and the title and subtitle
                // are filled in.
                if (response != null && response.item != null) {
                    fragment.binding.cardView.setVisibility(View.VISIBLE)
                    fragment.binding.nextButton.setEnabled(true)
                    fragment.binding.nextButton.alpha = 1.0f
                    fragment.binding.titleText.setText(response.item!!.title)
                    fragment.binding.subtitleText.setText(response.item!!.subtitle)
                }
                return
            }
            9 -> {
                val result = any as RegistrationResult
                val fragment = owner as StartServiceFragment
                fragment.dismissDialog()
                // The registration success alert appears only while the fragment still has an
                // activity.
                fragment.activity?.let {
                    ScmAlertDialog.showDialog(
                        fragment.getLocalizedString(R.string.ML_REGISTRATION_SUCCESS),
                        it
                    )
                }
                return
            }
            10 -> {
                val accounts = any as ArrayList<ServiceAccount>
                val fragment = owner as StopServiceReviewFragment
                fragment.dismissDialog()
                // The current account number stays "" when the listener's data has none, so it
                // only matches an account whose number is also empty.
                var currentAccountNumber: String? = ""
                fragment.activityListener?.data?.accountInfo?.accountNumber?.let {
                    currentAccountNumber = (it)
                }
                var serviceAccount: ServiceAccount? = null
                if (accounts.size > 0) {
                    var i = 0
                    val size = accounts.size
                    // The scan compares ignoring case and keeps the last match, not the first.
                    // Example: accounts A, B and a second "a" with current "A" select the third
                    // entry.
                    while (i < size) {
                        if (accounts[i].accountNumber.equals(
                                currentAccountNumber, true
                            )
                        ) {
                            serviceAccount = accounts[i]
                        }
                        i++
                    }
                }
                // The request tracker opens in manage mode, with serialized account info added
                // only when a match was found; the activity is then finished even if nothing
                // launched.
                fragment.activity?.let {
                    ModuleRouter.launchModule(
                        it,
                        "REQUEST_TRACKER",
                        Bundle().apply {
                            putBoolean(
                                "IS_MANAGE_REQUEST_KEY",
                                true
                            )
                            if (serviceAccount != null) {
                                putString(
                                    "SERVICE_ACCOUNT_DATA_KEY",
                                    serviceAccount!!.serviceAccountInfo
                                )
                            }
                        })
                }
                fragment.activity?.finish()
                return
            }
            else -> {
                val items = any as ArrayList<JalsaFenItem>
                val fragment = owner as JalsaFenFragment
                fragment.dismissDialog()
                // All items are stored, then each is appended to the programs, rebates or tips
                // list by category, ignoring case; other categories remain only in allItems.
                fragment.allItems = items
                if (items.size > 0) {
                    var i2 = 0
                    val size2 = fragment.allItems.size
                    while (i2 < size2) {
                        if (fragment.allItems[i2].category.equals("Programs", true)) {
                            fragment.programsList.add(fragment.allItems[i2])
                        } else if (fragment.allItems[i2].category.equals("Rebates", true)) {
                            fragment.rebatesList.add(fragment.allItems[i2])
                        } else if (fragment.allItems[i2].category.equals("Tips", true)) {
                            fragment.tipsList.add(fragment.allItems[i2])
                        }
                        i2++
                    }
                }
                // The list uses fixed size, a linear layout, the default animator and spacing from
                // a dimension resource; only programsList is bound to the adapter.
                fragment.binding.recyclerView.setHasFixedSize(true)
                fragment.binding.recyclerView.setLayoutManager(LinearLayoutManager(fragment.getContext()))
                fragment.binding.recyclerView.setItemAnimator(DefaultItemAnimator())
                fragment.binding.recyclerView.addItemDecoration(SpacingDecoration(GlobalAccess.getInstance().getResources().getDimension(R.dimen.horizontal_vertical_cell_spacing).toInt()))
                fragment.binding.recyclerView.setAdapter(JalsaFenAdapter(fragment.binding.recyclerView.context, fragment.programsList))
                return
            }
        }

    }
}
