/*
 * Routes click events from many screens through one listener: each instance pairs a target object
 * with an integer action code, and onClick picks the branch for that code and casts the target to
 * the type that branch expects. Most branches forward to a method on the target fragment or
 * activity, such as finishing, submitting or toggling a view. A few build dialogs or intents
 * inline, and two block the calling thread on a single-thread executor to load cached data before
 * going on. The only state shared between clicks is SharedAccountHolder.cachedAccount, which the
 * action 2 branch fills once and reuses.
 */
package app.click

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import app.util2.SharedAccountHolder
import androidx.fragment.app.FragmentActivity
import app.account.AccountInfo
import app.account.AppConfig
import app.bill.chart.BillBreakdownDelegate
import app.bill.chart.NemTileAdapterDelegate
import app.cache.tasks.LoadLoginUsersTask
import app.cache.tasks.UtilityLoader
import app.datepicker.AppointmentDetailFragment
import app.deleteprofile.DeleteProfileFragment
import app.electricvehicle.ElectricVehicleFragment
import app.electricvehicle.AddElectricVehicleFragment
import app.installment.ui.ExtensionReviewFragment
import app.inviteuser.InviteUserFragment
import app.messages.FilterCallbacks
import app.messages.MessageFilterDialogFragment
import app.messages.MessagingFragment
import app.notification.preferences.NotificationPreferenceFragment2
import app.notification.preferences.ProgressFragment
import app.observers.PayBillStepOneFragment
import app.observers.DorriNexFragment
import app.observers.DorriNexFragment2
import app.registration.RegistrationStep5Fragment
import app.selection.ListItem
import app.startservice.CreateOnlineAccountFragment
import app.transactionresult.TransactionResultFragment
import app.util2.ModuleRouter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import com.pelnelio.scm.module.switch_account.view.ServiceAccountActivity
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import com.pelnelio.sdgeemr.R
import links.AppConstants
import app.callbacks.FirstNoOpTask as ItemSelectionHandler
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import payment.card.CardDetailFragment
import app.cache.PreferenceStore
import review.ReviewDetailsFragment
import site.access.NavigateHomeDialogListener
import site.access.PopBackStackSpan
import site.access.ReviewFragment
import site.access.SuccessDialog
import ui.stopservice.AccountListFragment

/**
 * Holds the object a click acts on and the code that selects its branch. The pair must match: the
 * target has to be an instance of the class cast in that action's branch, or onClick throws a
 * ClassCastException on the first click.
 */
class ClickDispatcher(val target: Any, val action: Int) : View.OnClickListener {

    /**
     * The clicked view is ignored; only the stored target and action decide the behaviour.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Opens the service-accounts screen, but only while the fragment still has an
                // attached activity; otherwise the click does nothing.
                val fragment = target as BaseFragment2
                val activity = fragment.attachedActivity
                if (activity != null) {
                    activity.startActivity(ServiceAccountActivity.createIntent(Bundle(), "SERVICE_ACCOUNTS", activity))
                }
            }
            1 -> {
                val picker = target as MonthPicker
                // Steps the picker back one year, but only if the result would not fall below
                // MonthPicker.minYear. For example, with title "2021" and minYear 2020, the title
                // becomes "2020"; with title "2020", the click is ignored. The title text must
                // parse as an integer, or toInt throws.
                if (picker.titleView.text.toString().toInt() - 1 >= MonthPicker.minYear) {
                    val previousYear = picker.titleView.text.toString().toInt() - 1
                    picker.titleView.text = previousYear.toString()
                    // The adapter's year is read back from the title just written, so the title
                    // must be updated first.
                    picker.monthViewAdapter.year = picker.yearFromTitle
                    // In the minimum year the months start at monthOffset; in any other year all
                    // twelve months (0 to 11) are enabled.
                    picker.setMonthRange(
                        if (picker.titleView.text.toString() == MonthPicker.minYear.toString()) MonthPicker.monthOffset else 0,
                        11
                    )
                    // Redraws the month grid so the new year and enabled range show.
                    picker.monthViewAdapter.notifyDataSetChanged()
                }
            }
            2 -> {
                val fragment = target as CurrentBillFragment
                // Progress is shown before the possible blocking load so the user sees activity
                // while it runs.
                fragment.showProgress()
                // The account lookup runs only when SharedAccountHolder.cachedAccount is unset; once set, later clicks reuse it
                // without reloading.
                if (SharedAccountHolder.cachedAccount == null) {
                    // Starts as an empty list so that, if the load is interrupted or fails, the
                    // code below sees no accounts rather than a missing value.
                    var result: Any = ArrayList<AccountInfo>()
                    val service = Executors.newSingleThreadExecutor()
                    val future = service.submit(LoadLoginUsersTask)
                    // Shutting down after submit lets the executor's thread end once the single
                    // task completes.
                    service.shutdown()
                    try {
                        // Blocks the click handler until LoadLoginUsersTask finishes; both failure
                        // kinds are logged and leave the empty list in place.
                        result = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val accounts = result as ArrayList<AccountInfo>
                    // Prefer the default account, otherwise the first one
                    var selected: AccountInfo? = null
                    if (accounts.isNotEmpty()) {
                        // Example: accounts [A (not default), B (default)] selects B; [A, C] with
                        // no default selects A.
                        selected = accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
                    }
                    SharedAccountHolder.cachedAccount = selected
                }
                // If the list was empty, SharedAccountHolder.cachedAccount stays null and the click
                // ends here, closing the progress shown above.
                val account = SharedAccountHolder.cachedAccount ?: run {
                    fragment.dismissDialog()
                    return
                }
                // Loads payment details for the chosen account's three identifiers before moving
                // the fragment to payment step 1.
                fragment.makePaymentViewModel.fetchPaymentDetails(
                    account.getAccountNumber(),
                    account.getCustomerNumber(),
                    account.getUtilityAccountNumber()
                )
                CurrentBillFragment.showPaymentStep(fragment, 1)
            }
            3 -> {
                val fragment = target as DorriNexFragment
                val intent: Intent
                // Logged-in users go to the payment method list; others go straight to the
                // new-payment-method screen.
                if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                    val activity = fragment.requireActivity()
                    val paymentMethod = fragment.selectedPaymentMethod
                    val bundle: Bundle
                    // With a selected payment method the bundle carries it and marks the screen as
                    // an update; with none, only the manage-account flag below is set.
                    if (paymentMethod == null) {
                        bundle = Bundle()
                    } else {
                        bundle = Bundle()
                        bundle.putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
                        bundle.putBoolean("com.pelnelio.scm.FOR_UPDATE", true)
                    }
                    bundle.putBoolean("MANAGE_ACCOUNT_KEY", false)
                    intent = PaymentMethodActivity.createIntent(activity, bundle)
                } else {
                    val activity = fragment.requireActivity()
                    intent = Intent(activity, NewPaymentMethodActivity::class.java)
                }
                // Request code 1001 returns the result to this fragment, so its result handling
                // must expect that code.
                fragment.startActivityForResult(intent, 1001)
            }
            4 -> {
                val fragment = target as PayBillStepOneFragment
                // Replays the continue button's own click, so this action runs the same logic as
                // tapping that button.
                fragment.binding.continueButton.performClick()
            }
            5 -> {
                val fragment = target as DorriNexFragment2
                // The flag is set before the context check, so it stays set even when the fragment
                // is detached and nothing is launched.
                fragment.enrollRequested = true
                if (fragment.context != null) {
                    val context = fragment.requireContext()
                    val data = fragment.dorriNexData
                    val bundle = Bundle()
                    // Enrollment data is attached only when present; the module gets an empty
                    // bundle otherwise.
                    if (data != null) {
                        bundle.putParcelable("com.pelnelio.scm.DORRINEX_DATA", data)
                    }
                    ModuleRouter.launchModule(context, "ENROLL_TEXT_TO_PAY", bundle)
                }
            }
            6 -> {
                val fragment = target as ReviewDetailsFragment
                // For PAY_BILL the agreement checkbox is skipped and only a listener is needed.
                // For any other flow the box must be checked; if not, an error dialog shows, with
                // the auto-pay wording for ENROLL_AUTO_PAY and the generic agreement message for
                // the rest.
                val listener = if (fragment.flowType == "PAY_BILL") {
                    fragment.actionListener ?: return
                } else {
                    val checkBox = fragment.binding.agreementCheckBox
                    if (!(checkBox != null && checkBox.isChecked)) {
                        val defaultMessage = SessionUtils.getStringRes(R.string.ML_AGREEMENT_CHECK_ERROR)
                        val message = if (fragment.flowType == "ENROLL_AUTO_PAY")
                            fragment.getLocalizedString(R.string.ML_AUTO_NOT_ACCEPT_ERROR_MESSAGE) else defaultMessage
                        val activity = fragment.activity
                        if (activity != null) {
                            ScmAlertDialog.showDialog(message, activity)
                        }
                        return
                    }
                    // The else block's value is the listener itself, so a null listener ends the
                    // click without proceeding.
                    fragment.actionListener ?: return
                }
                // Reached only with a non-null listener and, outside PAY_BILL, a checked agreement
                // box.
                listener.onProceed()
            }
            7 -> {
                val fragment = target as AddElectricVehicleFragment
                // Reports a cancelled result with no data to the electric vehicle fragment.
                fragment.performAction(Activity.RESULT_CANCELED, null)
            }
            8 -> {
                val fragment = target as InviteUserFragment
                val title = SessionUtils.getStringRes(R.string.ML_CommonTermsAndConditions)
                // Blocks the click handler on UtilityLoader(0) to fetch the app configuration that
                // holds the terms URL.
                val task = UtilityLoader(0)
                val service = Executors.newSingleThreadExecutor()
                val future = service.submit(task)
                service.shutdown()
                var result: Any? = null
                try {
                    result = future.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }
                // A failed or interrupted load leaves result null, so the URL becomes an empty
                // string and the browser still opens with the terms title.
                val config = result as AppConfig?
                val url = config?.getTermsUrl() ?: ""
                SCMBrowserActivity.launch(fragment.requireContext(), url, title, "")
            }
            9 -> {
                val holder = target as BillBreakdownDelegate.BreakdownModule.LegendAdapter.LegendViewHolder
                // Forwards the legend row tap to its help icon, so both share the icon's click
                // behaviour.
                holder.nilValueHelpIcon.performClick()
            }
            10 -> {
                val holder = target as NemTileAdapterDelegate.NemTileModule
                val infoTextView = holder.infoIcon
                // The icon's context is later cast to Activity for the dialog, so the icon must be
                // present and hosted in an activity.
                val context = infoTextView?.context
                val message = SessionUtils.getStringRes(R.string.ML_UNDERSTANDING_KEY_NEM_TERMS_MESSAGE)
                val spannable = SpannableString(message)
                // Finds each key term in the localized message so it can be styled. The last term
                // uses lastIndexOf, so its final occurrence is the one marked.
                val trueUpStart = message.indexOf("True-Up Period")
                val balanceStart = message.indexOf("YTD NEM Balance")
                val creditsStart = message.lastIndexOf("Remaining Credits")
                // The span lengths match the searched phrases: "True-Up Period" is 14 characters,
                // "YTD NEM Balance" 15 and "Remaining Credits" 17.
                spannable.setSpan(StyleSpan(1), trueUpStart, trueUpStart + 14, 33)
                spannable.setSpan(StyleSpan(1), balanceStart, balanceStart + 15, 33)
                spannable.setSpan(StyleSpan(1), creditsStart, creditsStart + 17, 33)
                val activity = context as Activity
                val title = SessionUtils.getStringRes(R.string.ML_UNDERSTANDING_KEY_NEM_TERMS)
                val okText = SessionUtils.getStringRes(R.string.ML_OK)
                val builder = ScmAlertDialog.Builder(activity)
                builder.setTitle(title, false)
                val params = builder.params
                // The dialog cannot be cancelled and has only an OK button with no listener, so OK
                // just closes it.
                params.message = spannable
                params.cancelable = false
                params.positiveButtonText = okText
                params.positiveClickListener = null
                params.negativeButtonText = null
                params.negativeClickListener = null
                builder.create().show()
            }
            11 -> {
                val activity = target as LoginActivity
                // Opens the configured web URL in the in-app browser, titled with the localized
                // app name and an empty invalid-PDF message.
                val webUrl = AppConstants.webUrl
                val title = activity.getLocalizedString(R.string.ML_SDGE)
                val intent = Intent(activity, SCMBrowserActivity::class.java)
                // A flag is added to the intent before it is started from the login activity.
                intent.addFlags(268435456)
                intent.putExtra("com.pelnelio.scm.KEY_LAUNCH_URL", webUrl)
                intent.putExtra("com.pelnelio.scm.KEY_TITLE", title)
                intent.putExtra("com.pelnelio.scm.INVALID_PDF_LINK_MESSAGE_KEY", "")
                activity.startActivity(intent)
            }
            12 -> {
                val fragment = target as MessagingFragment
                // FilterCallbacks receives the user's choices from the dialog and applies them
                // back to the messaging fragment.
                val callbacks = FilterCallbacks(fragment)
                val selectedItems = ArrayList<ListItem>()
                ArrayList<ListItem>()
                val itemFilter = fragment.itemFilter
                val selectedFilters = fragment.selectedFilters
                val selectionHandler = ItemSelectionHandler()
                // Pre-selects the current filters in a new list; a null or empty selection opens
                // the dialog with nothing ticked.
                if (!(selectedFilters == null || selectedFilters.isEmpty())) {
                    selectedItems.addAll(selectedFilters)
                }
                val fragmentManager = fragment.requireActivity().supportFragmentManager
                val dialog = MessageFilterDialogFragment()
                val bundle = Bundle()
                // All filter options and the current selection go to the dialog as arguments, in
                // multi-choice mode.
                bundle.putParcelableArrayList("extra_option_items", itemFilter)
                bundle.putParcelableArrayList("extra_selected_items", selectedItems)
                bundle.putBoolean("extra_is_multi_choice", true)
                dialog.arguments = bundle
                dialog.selectionListener = callbacks
                dialog.selectionHandler = selectionHandler
                dialog.show(fragmentManager, "ItemSelectionDialogFragment")
            }
            13 -> {
                val fragment = target as DeleteProfileFragment
                // Gathers the form's current values first, then passes them to the delete request.
                fragment.deleteProfile(fragment.collectFormData())
            }
            14 -> {
                val fragment = target as ProgressFragment
                fragment.dismiss()
            }
            15 -> {
                val fragment = target as NotificationPreferenceFragment2
                fragment.submit()
            }
            16 -> {
                val fragment = target as ExtensionReviewFragment
                // With no submit listener set, the click does nothing.
                val listener = fragment.submitListener
                if (listener != null) {
                    listener.onSubmit()
                }
            }
            17 -> {
                val fragment = target as CardDetailFragment
                // Copies each input's value into the payment method. A missing input yields the
                // text "null", since toString is called on the nullable result.
                fragment.paymentMethod.cardNumber = (fragment.cardNumberInput?.getValue()).toString()
                fragment.paymentMethod.expiryMonth = (fragment.expiryMonthInput?.getValue()).toString()
                fragment.paymentMethod.expiryYear = (fragment.expiryYearInput?.getValue()).toString()
                fragment.paymentMethod.securityCode = (fragment.securityCodeInput?.getValue()).toString()
                // Both the new and update paths follow the same rule. If the fragment has no
                // parent fragment and its activity was not started for a result, only the callback
                // runs. Otherwise the screen closes first and then the callback gets the payment
                // method.
                if (!fragment.isUpdate) {
                    if (fragment.parentFragment == null && fragment.activity?.callingActivity == null) {
                        fragment.callback?.onPaymentMethodSaved(fragment.paymentMethod)
                        return
                    }
                    fragment.closeScreen()
                    fragment.callback?.onPaymentMethodSaved(fragment.paymentMethod)
                } else {
                    if (fragment.parentFragment == null && fragment.activity?.callingActivity == null) {
                        fragment.callback?.onPaymentMethodSaved(fragment.paymentMethod)
                        return
                    }
                    fragment.closeScreen()
                    fragment.callback?.onPaymentMethodSaved(fragment.paymentMethod)
                }
            }
            18 -> {
                val activity = target as PDFViewerActivity
                activity.finish()
            }
            19 -> {
                val fragment = target as RegistrationStep1Fragment
                // Validation and the move to the next step are both left to the fragment.
                fragment.validateAndProceed()
            }
            20 -> {
                val fragment = target as RegistrationStep5Fragment
                // Finishes the hosting activity if the fragment is still attached; otherwise
                // nothing happens.
                fragment.activity?.finish()
            }
            21 -> {
                val activity = target as FragmentActivity
                activity.finish()
            }
            22 -> {
                val fragment = target as AppointmentDetailFragment
                val data = fragment.appointmentView?.data
                if (data != null) {
                    // Flips the expanded flag of the appointment's data when data exists.
                    val expanded = fragment.appointmentView?.data?.isExpanded
                    data.isExpanded = !expanded!!
                }
                val container = fragment.binding.detailsContainer
                // Reads the flag after the flip, so the details container follows the new state:
                // the not-expanded case sets 8, the expanded case sets 0.
                val expanded = fragment.appointmentView?.data?.isExpanded
                container.visibility = if (!expanded!!) 8 else 0
            }
            23 -> {
                val fragment = target as ReviewFragment
                val linkText = SessionUtils.getStringRes(R.string.ML_ENROLL_ANOTHER_SITE)
                val dialogData = SuccessDialog.DialogData()
                dialogData.title = fragment.getLocalizedString(R.string.ML_THANKYOU)
                dialogData.showTitle = true
                val message = fragment.getLocalizedString(R.string.ML_PYD_SUCCESS)
                dialogData.showMessage = true
                dialogData.message = message
                val builder = SpannableStringBuilder(linkText)
                try {
                    // Searching the link text for itself gives 0, so the span covers the whole
                    // text; for a 20-character link, start is 0 and end is 20.
                    val start: Int? = linkText.indexOf(linkText)
                    val end: Int? = if (start != null) start + linkText.length else null
                    // Tapping the link text runs PopBackStackSpan on the review fragment, while
                    // the Done button uses NavigateHomeDialogListener.
                    val span = PopBackStackSpan(fragment)
                    if (start != null && end != null) {
                        builder.setSpan(span, start, end, 33)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialogData.showLink = true
                dialogData.linkText = builder
                dialogData.buttonText = fragment.getLocalizedString(R.string.ML_DONE)
                dialogData.buttonListener = NavigateHomeDialogListener(fragment)
                val fragmentManager = fragment.childFragmentManager
                val dialog = SuccessDialog()
                val bundle = Bundle()
                // The dialog's content travels as a serialized argument, so DialogData must stay
                // serializable.
                bundle.putSerializable("BUNDLE_DATA_KEY", dialogData)
                dialog.arguments = bundle
                dialog.show(fragmentManager, "SuccessDialog")
                // Cancelable is set right after show, so the success dialog can be left only
                // through its link or button.
                dialog.setCancelable(false)
            }
            24 -> {
                val fragment = target as CreateOnlineAccountFragment
                // Shows fixed username guidance in an alert hosted by the fragment's activity.
                ScmAlertDialog.showDialog(
                    "Create your username, if you like, you can even use your email address as your username.\n\u2022No character restrictions\n\u2022No spaces allowed\n\u2022Minimum 6 characters",
                    fragment.requireActivity()
                )
            }
            25 -> {
                val fragment = target as AccountListFragment
                val activity = fragment.activity
                // Shows the emergency message with its heading only while the fragment is
                // attached.
                if (activity != null) {
                    ScmAlertDialog.showDialog(
                        fragment.getLocalizedString(R.string.ML_STOP_SERVICE_EMERGENCY_MSG),
                        activity,
                        fragment.getLocalizedString(R.string.ML_STOP_SERVICE_EMERGENCY_MSG_HEADING)
                    )
                }
            }
            26 -> {
                val fragment = target as AddThermostatFragment
                val roomSelection = fragment.roomSelection
                if (roomSelection != null) {
                    // Toggles whether rooms are listed; refreshView runs on every click, even when
                    // no room selection exists.
                    roomSelection.showRooms = !roomSelection.showRooms
                }
                fragment.refreshView()
            }
            27 -> {
                val fragment = target as TransactionResultFragment
                // Closes the transaction result screen's activity when attached.
                fragment.activity?.finish()
            }
            else -> {
                // Every code outside 0 to 27 lands here, so an unknown action needs a
                // ServiceAccountDetailFragment target.
                val fragment = target as ServiceAccountDetailFragment
                fragment.handleNotNow(true)
            }
        }
    }
}
