/*
 * Turns one View click into one of many screen-specific actions, chosen by the integer action
 * fixed at construction. The target is cast to the type that action expects, so the action and
 * target must be paired correctly or the click throws ClassCastException. Each branch reads state
 * from its target and then calls back into it, opens an alert dialog, or hands a Bundle to a
 * module host. Several branches create further listeners with their own action numbers, so a
 * dialog button carries the flow on. The one shared state is SharedAccountHolder.cachedAccount,
 * which action 0 fills lazily and reuses afterwards.
 */
package app.observers

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.account.AccountInfo
import app.click.ActivityClickListener
import app.bill.chart.NewBillingAdapterDelegate
import app.cache.tasks.LoadLoginUsersTask
import app.currency.CurrencyFormatter
import app.datepicker.SelectApplianceFragment
import app.enrollment.PricingQuestionnaireFragment as EnrollmentOptionsFragment
import app.greenbutton.download.GreenButtonDownloadFragment
import app.installment.ui.InstallmentReviewFragment
import logging.ErrorLogger
import app.messages.MessageDetailFragment
import app.network2.ClickActionListener
import app.notification.preferences.NotificationPreferenceFragment
import app.notification.preferences.QuietHourFragment
import app.paperless.EnrollStepOneFragment
import app.registration.RegistrationStep3Fragment
import app.startservice.StartServiceValidationCallback
import app.startservice.TurnOnServiceFragment
import app.ui.actions.ViewClickListener
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import site.access.YourInformationFragment
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment
import com.pelnelio.scm.module.switch_account.view.SwitchAccountFragment
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import selvania.SelvaNiaFragment
import org.json.JSONArray
import org.json.JSONObject
import usage.chart2.UsageHistoryFragment

/**
 * Target is typed Any, so the only check that it matches the action is the cast made inside
 * onClick when the click happens.
 */
class ClickDispatcher(val target: Any, val action: Int) : View.OnClickListener {
    /**
     * The clicked view v is never read; every input comes from target and action.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = target as AutoPayFragment
                val accountData = fragment.alternateAccountData
                // The checks run in order, so dorriNex wins over isEsignatureRequired when both
                // are true; when accountData is null neither applies and enrollment continues
                // directly.
                if (accountData != null && accountData.dorriNex) {
                    val message = fragment.getLocalizedString(R.string.ML_ACCOUNT_ENROLLED_IN_TEXT_TO_PAY)
                    // Accounts are loaded only while the cache is null, so later clicks reuse the
                    // cached account.
                    if (app.util2.SharedAccountHolder.cachedAccount == null) {
                        // Load the stored accounts on a worker thread and pick the default one, else the first
                        var result: Any? = ArrayList<AccountInfo>()
                        // future.get() blocks the thread running onClick until the task ends;
                        // shutdown right after submit still lets the queued task run, then lets
                        // the executor's thread exit.
                        val service = Executors.newSingleThreadExecutor()
                        val future = service.submit(LoadLoginUsersTask)
                        service.shutdown()
                        try {
                            // If get throws, result keeps the empty list assigned above, so the
                            // selection below finds no accounts.
                            result = future.get()
                        } catch (e: InterruptedException) {
                            ErrorLogger.log(e)
                        } catch (e: ExecutionException) {
                            ErrorLogger.log(e)
                        }
                        val accounts = result as ArrayList<*>
                        var selected: AccountInfo? = null
                        // Example: [A, B with isDefaultAccount] selects B; [A, B] with no default
                        // selects A; an empty list leaves selected null.
                        if (!accounts.isEmpty()) {
                            for (account in accounts as ArrayList<AccountInfo>) {
                                if (account.isDefaultAccount) {
                                    selected = account
                                    break
                                }
                            }
                            if (selected == null) {
                                selected = accounts[0] as AccountInfo
                            }
                        }
                        // With an empty list null is cached, so the next click sees null again and
                        // repeats the load.
                        app.util2.SharedAccountHolder.cachedAccount = selected
                    }
                    val account = app.util2.SharedAccountHolder.cachedAccount!!
                    // The literal placeholder "[account number]" in the localized text is replaced
                    // with the cached account's number.
                    fragment.showMessage(message.replace("[account number]", account.accountNumber))
                } else if (accountData != null && accountData.isEsignatureRequired) {
                    // These Ref boxes are mutable holders shared with the listeners, so a change
                    // the checkbox listener makes to accepted is seen by ConsentClickListener, and
                    // listeners created now can reach the dialog built later.
                    val accepted = Ref.BooleanRef()
                    val activity = fragment.activity
                    if (activity != null) {
                        val message = fragment.getLocalizedString(R.string.ML_AUTO_PAY_E_SIGN)
                        // The box is empty while the buttons are wired; it is filled right after
                        // build and before show, so any button press finds the dialog.
                        val dialogRef = Ref.ObjectRef<ScmAlertDialog>()
                        val builder = ScmAlertDialog.Builder(activity)
                        builder.setTitle(fragment.getLocalizedString(R.string.ML_E_SIGNATURE), false)
                        builder.setMessage(message)
                        builder.setCancelable(true)
                        builder.setPositiveButton(
                            fragment.getLocalizedString(R.string.ML_CONTINUE),
                            ConsentClickListener(accepted, dialogRef, fragment)
                        )
                        // The cancel button uses app.ui.actions.ClickDispatcher, a different class
                        // from this one, and gives it the dialog box with action 3.
                        builder.setNegativeButton(
                            fragment.getLocalizedString(R.string.ML_CANCEL),
                            app.ui.actions.ClickDispatcher(dialogRef, 3)
                        )
                        builder.setTCListener(ViewClickListener(dialogRef, 2))
                        // accepted.element is still false here, the BooleanRef default, so the
                        // checkbox starts unchecked.
                        builder.setCheckbox(
                            fragment.getLocalizedString(R.string.ML_I_ACCEPT_THE),
                            accepted.element,
                            CheckChangeListener(accepted, 0)
                        )
                        // Terms text gets its own ClickListener built from the activity and
                        // fragment with action 0.
                        builder.setTCMessageText(
                            fragment.getLocalizedString(R.string.ML_TERMS_CONDITION),
                            ClickListener(activity, fragment, 0)
                        )
                        builder.setKeepOpen(true)
                        val dialog = builder.build()
                        dialogRef.element = dialog
                        dialog.show()
                    }
                } else {
                    // Reached when accountData is null or neither flag is set: enrollment
                    // continues with no dialog.
                    fragment.continueAutoPayEnrollment()
                }
            }
            1 -> {
                val fragment = target as BillingHistoryFragment
                fragment.loadPaymentActivity()
            }
            2 -> {
                val fragment = target as PaymentAmountDialogFragment
                // Choosing type 2 again is a no-op; updateSelection runs only when the type
                // changes.
                if (fragment.selectedAmountType != 2) {
                    fragment.selectedAmountType = 2
                    fragment.updateSelection()
                }
            }
            3 -> {
                val fragment = target as EnrollStepOneFragment
                val navigationListener = fragment.navigationListener
                // With no navigation listener attached the click does nothing.
                if (navigationListener != null) {
                    navigationListener.navigateBack()
                }
            }
            4 -> {
                val fragment = target as GreenButtonDownloadFragment
                fragment.showDatePicker(true)
            }
            5 -> {
                val holder = target as NewBillingAdapterDelegate.NewModuleViews
                // The dialog is shown in whatever Activity the info icon's context is.
                val activity = holder.infoIcon?.context as Activity
                val message = SessionUtils.getStringRes(R.string.ML_BALANCE_INFO_MESSAGE)
                val date = Date()
                // Today's date is formatted in UTC with US month names (three-letter month,
                // two-digit day, four-digit year), so close to midnight it can differ from the
                // device's local date.
                val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
                simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val formattedDate = simpleDateFormat.format(date)
                // The literal "[date]" in the localized message is replaced with that formatted
                // date.
                ScmAlertDialog.showDialog(message.replace("[date]", formattedDate), activity)
            }
            7 -> {
                val fragment = target as SelvaNiaFragment
                val template = fragment.getLocalizedString(R.string.ML_ENROLL_IN_LEVEL_PAY_MESSAGE)
                // enrollmentData must be loaded; its budgetBillingAmount is formatted and replaces
                // the literal "[AMOUNT]".
                val amount = CurrencyFormatter.formatAmount(fragment.enrollmentData!!.budgetBillingAmount, 2)
                val message = template.replace("[AMOUNT]", amount)
                val activity = fragment.activity
                if (activity != null) {
                    val strConfirmEnroll = fragment.getLocalizedString(R.string.ML_ENROL_CONFIRM)
                    val strCancel = fragment.getLocalizedString(R.string.ML_CANCEL)
                    // The enroll button gets ClickActionListener(fragment, 8), so confirming
                    // continues in that listener, while the cancel button only has its text.
                    ScmAlertDialog.showDialog(
                        message,
                        activity,
                        strConfirmEnroll,
                        false,
                        fragment.getLocalizedString(R.string.ML_ENROLL),
                        ClickActionListener(fragment, 8),
                        strCancel
                    )
                }
            }
            8 -> {
                val fragment = target as MessageDetailFragment
                fragment.loadMessages(true)
            }
            9 -> {
                val fragment = target as NotificationPreferenceFragment
                fragment.loadNotificationPreference()
            }
            10 -> {
                val fragment = target as QuietHourFragment
                val listener = fragment.quietHourListener
                if (listener != null) {
                    listener.onQuietHourSelected(fragment)
                }
            }
            11 -> {
                // Here target is a Ref.ObjectRef box, not a fragment, and its element must already
                // hold a Dialog when the click happens.
                val dialog = target as Ref.ObjectRef<*>
                (dialog.element as Dialog).dismiss()
            }
            12 -> {
                val fragment = target as InstallmentReviewFragment
                val navigationListener = fragment.navigationListener
                // As in action 3, nothing happens when no navigation listener is attached.
                if (navigationListener != null) {
                    navigationListener.navigateBack()
                }
            }
            13 -> {
                val fragment = target as ChoosePaymentMethodFragment
                fragment.loadPaymentProfiles()
            }
            14 -> {
                val fragment = target as EnrollmentOptionsFragment
                val listener = fragment.callback
                if (listener != null) {
                    // questionList must be loaded; the value 1 is passed through unchanged
                    // together with the list and the fragment.
                    listener.onQuestionsDone(1, fragment.questionList!!, fragment)
                }
            }
            15 -> {
                val fragment = target as RegistrationStep3Fragment
                fragment.showMessage(fragment.getLocalizedString(R.string.ML_PASSWORD_CRITERIA))
            }
            16 -> {
                val activity = target as FragmentActivity
                // Finishing the activity closes the whole screen, not just one fragment.
                activity.finish()
            }
            17 -> {
                val fragment = target as SelectApplianceFragment
                val appliances = fragment.dataProvider?.getData()?.appliances
                val messageId: Int
                // Only a present but empty list gets the select error; a null list goes on to the
                // detail checks.
                if (appliances != null && appliances.size == 0) {
                    messageId = R.string.ML_SELECT_APPLIANCE_ERROR
                } else {
                    // The options array is reset before any check, so a failed attempt leaves it
                    // empty rather than holding entries from an earlier click.
                    fragment.applianceOptions = JSONArray()
                    val size = fragment.dataProvider?.getData()?.appliances!!.size
                    // Selected appliances need both details and quantity, the others a quantity
                    var incompleteCount = 0
                    // A selected appliance counts as complete only with both detail and quantity;
                    // an unselected one only needs quantity. Example: A selected with both, B
                    // unselected without quantity, C selected without detail gives incompleteCount
                    // 2 and the detail error.
                    for (index in 0 until size) {
                        if (fragment.dataProvider?.getData()?.appliances!![index].isSelected) {
                            if (fragment.dataProvider?.getData()?.appliances!![index].detail != null &&
                                fragment.dataProvider?.getData()?.appliances!![index].quantity != null
                            ) {
                                continue
                            }
                        } else if (fragment.dataProvider?.getData()?.appliances!![index].quantity != null) {
                            continue
                        }
                        incompleteCount++
                    }
                    // Only when every appliance is complete is the JSON built and submitted; the
                    // return skips the error message below.
                    if (incompleteCount <= 0) {
                        val count = fragment.dataProvider?.getData()?.appliances!!.size
                        // One object is added per appliance in list order, selected or not, each
                        // reading its detail, quantity and codes under the fixed key names written
                        // here.
                        for (index in 0 until count) {
                            val option = JSONObject()
                            option.put(
                                "OptionId",
                                fragment.dataProvider?.getData()?.appliances!![index].detail!!.optionId
                            )
                            option.put(
                                "GasApplianceId",
                                fragment.dataProvider?.getData()?.appliances!![index].detail!!.gasApplianceId
                            )
                            option.put(
                                "ApplianceCode",
                                fragment.dataProvider?.getData()?.appliances!![index].applianceCode
                            )
                            option.put(
                                "Quantity",
                                fragment.dataProvider?.getData()?.appliances!![index].quantity!!.value
                            )
                            option.put(
                                "Issue",
                                fragment.dataProvider?.getData()?.appliances!![index].detail!!.issue
                            )
                            option.put(
                                "JobCode",
                                fragment.dataProvider?.getData()?.appliances!![index].detail!!.jobCode
                            )
                            option.put(
                                "TaskPriority",
                                fragment.dataProvider?.getData()?.appliances!![index].detail!!.taskPriority
                            )
                            option.put(
                                "TaskType",
                                fragment.dataProvider?.getData()?.appliances!![index].detail!!.taskType
                            )
                            option.put(
                                "BusinessUnit",
                                fragment.dataProvider?.getData()?.appliances!![index].detail!!.businessUnit
                            )
                            option.put(
                                "MATCode",
                                fragment.dataProvider?.getData()?.appliances!![index].detail!!.matCode
                            )
                            option.put(
                                "MainCategory",
                                fragment.dataProvider?.getData()?.appliances!![index].mainCategory
                            )
                            fragment.applianceOptions!!.put(option)
                        }
                        // Submission runs only after the options array holds an entry for every
                        // appliance.
                        fragment.submitApplianceDetails()
                        return
                    }
                    // Reached when at least one appliance is incomplete.
                    messageId = R.string.ML_APPLIANCE_DETAIL_ERROR
                }
                // Both error cases end here with the chosen localized message.
                fragment.showMessage(fragment.getLocalizedString(messageId))
            }
            18 -> {
                val fragment = target as YourInformationFragment
                val moduleHost = fragment.moduleHost
                if (moduleHost != null) {
                    val title = SessionUtils.getStringRes(R.string.ML_YOUR_INFORMATION)
                    val bundle = Bundle()
                    // Bundle keys and values are string literals, so the opened module must read
                    // them with exactly this spelling.
                    bundle.putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                    bundle.putString("NEXT_MDULE_ID_KEY", "VERIFY_EMAIL_ADDRESS")
                    bundle.putBoolean("IS_START_ACTIVITY_FOR_RESULT", false)
                    bundle.putString("SCREEN_TITLE_KEY", title)
                    // With no module host the click does nothing.
                    moduleHost.openModule("EDIT_MAILING_ADDRESS", bundle)
                }
            }
            19 -> {
                val fragment = target as AddAdditionalAccountHolderFragment
                val context = fragment.context
                if (context != null) {
                    // The validator reports through StartServiceValidationCallback bound to this
                    // fragment; all nine inputs are checked in one call, and each input view must
                    // exist for its !! to pass.
                    val validator = FormValidator(context)
                    validator.callback = StartServiceValidationCallback(fragment)
                    val fields = arrayOf(
                        fragment.firstNameInput!!.validation,
                        fragment.middleNameInput!!.validation,
                        fragment.lastNameInput!!.validation,
                        fragment.dateOfBirthInput!!.validation,
                        fragment.emailInput!!.validation,
                        fragment.primaryPhoneInput!!.validation,
                        fragment.alternatePhoneInput!!.validation,
                        fragment.relationshipInput!!.validation,
                        fragment.idNumberInput!!.validation
                    )
                    validator.validate(*fields)
                }
            }
            20 -> {
                val fragment = target as StartServiceFragment
                // The value 1 is passed through as written to choose which options to show.
                fragment.showOptions(1)
            }
            21 -> {
                val fragment = target as TurnOnServiceFragment
                val activity = fragment.activity
                if (activity != null) {
                    ScmAlertDialog.showDialog(
                        fragment.getLocalizedString(R.string.ML_ELECTRICITY_WILL_BE_ACTIVATED),
                        activity,
                        fragment.getLocalizedString(R.string.ML_AGREE_TO_THESE_INSTRUCTION),
                        false,
                        fragment.getLocalizedString(R.string.ML_I_AGREE),
                        ActivityClickListener(fragment, 17)
                    )
                }
            }
            22 -> {
                val fragment = target as SwitchAccountFragment
                // pageLevel is lowered before the compare and stays lowered either way. Example: 2
                // becomes 1 and the account list returns; 1 becomes 0 and the sheet closes.
                if (--fragment.pageLevel == 1) {
                    fragment.showAccounts(fragment.accounts)
                    // Returning to level 1 shows the list and header again and hides the search
                    // input.
                    fragment.binding.recyclerView.setVisibility(View.VISIBLE)
                    fragment.binding.searchInput.setVisibility(View.GONE)
                    fragment.binding.headerView.setVisibility(View.VISIBLE)
                } else {
                    fragment.closeSheet()
                }
            }
            else -> {
                // The else branch takes 6, negative values and every value above 22, all expecting
                // a UsageHistoryFragment.
                val fragment = target as UsageHistoryFragment
                val moduleHost = fragment.getCommCallback()
                if (moduleHost != null) {
                    val meter = fragment.selectedMeter
                    val bundle = Bundle()
                    // With no selected meter an empty Bundle is still passed to the module.
                    if (meter != null) {
                        // The key carries the meter's JSON, which the meter parser keeps in region.
                        bundle.putString("METER_DATE_KEY", meter.region)
                    }
                    // The module id is a literal and must match the host's registered name exactly
                    // as spelled.
                    moduleHost.openModule("GREEN_BUTTOON_DOWNLOAD", bundle)
                }
            }
        }
    }
}
