/*
 * Edits high-usage alert preferences: onViewCreated reads NotificationPreferenceData from the
 * arguments and fills the alert-type radio buttons, the spending amount, the email and phone
 * option lists, the checkboxes and the shown addresses. Taps on the address rows open selector
 * dialogs, whose listeners write the pick back into this fragment and refresh the alert banners.
 * Save builds one email record and one text record, asking for consent first when text alerts were
 * newly switched on, and submits them through the view model. The view model's response and
 * network-state streams drive the loading dialog, then either notify the ready listener or show an
 * error.
 */
package app.notification.preferences

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.settings.NotificationPreferenceViewModel
import app.click.BaseFragment
import app.click.ToolbarBinder
import app.click.ToolbarData
import app.layout.binding.UsageDialogBinding
import app.notification.model.NotificationPreferenceData
import app.observers.AutoPayUiHelpers
import app.selection.ListItem
import app.selection.TextOptionItem
import app.util2.LoadingDialog
import app.util2.PhoneFormatter
import app.util2.ScmAlertDialog
import app.util2.SessionHolder
import app.util2.SessionUtils
import app.util2.ViewUtils.hasText
import app.util2.ViewUtils.setHighlightForeground
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject

class UsageAlertFragment : BaseFragment() {
    /**
     * Set in onCreateView and read by the selection listeners, so it must not be touched before
     * the view exists.
     */
    lateinit var binding: UsageDialogBinding
    private lateinit var notifPreferenceViewModel: NotificationPreferenceViewModel
    /**
     * Notified only after a successful save response.
     */
    var listener: OnFragmentReadyListener? = null
    /**
     * Assigned only in onViewCreated when arguments exist, and every later method that reads it
     * needs that assignment to have run.
     */
    lateinit var preferenceData: NotificationPreferenceData
    /**
     * Built once per instance, holding at most the primary and secondary email, in that order.
     */
    private var emailItems: ArrayList<ListItem>? = null
    /**
     * Built once per instance, holding at most the formatted mobile number.
     */
    var phoneItems: ArrayList<ListItem>? = null
    var selectedEmailItem: ListItem? = null
    /** emailItems under the name the dispatcher's email picker branch reads. */
    val emailOptions: ArrayList<ListItem>? get() = emailItems
    /** selectedEmailItem under the name the dispatcher's email picker branch reads. */
    val selectedEmailOption: ListItem? get() = selectedEmailItem
    var selectedPhoneItem: ListItem? = null
    /**
     * Sent as a request field and set to "HighUsage" by saveUsageSettings just before submitting.
     */
    private var notificationType = ""
    val notificationsArray = org.json.JSONArray()
    /**
     * Holds the text checkbox state captured right after loading, under "TEXT_KEY", which the save
     * path compares against to decide on consent.
     */
    private val checkedStates = LinkedHashMap<String, Boolean>()

    /** checkedStates under the name app.ui.actions.ClickDispatcher (13) reads. */
    val checkedState: LinkedHashMap<String, Boolean> get() = checkedStates

    /** showConsentDialog under the name app.ui.actions.ClickDispatcher (13) calls. */
    fun showSaveConsentDialog(listener: View.OnClickListener) = showConsentDialog(listener)

    interface OnFragmentReadyListener {
        fun onFragmentReady(fragment: DialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UsageDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both streams are observed with this fragment as the lifecycle owner, so updates arrive
        // only while it is active.
        notifPreferenceViewModel = ViewModelProvider(this).get(NotificationPreferenceViewModel::class.java)
        notifPreferenceViewModel.responseData.observe(this, Observer { response -> handleApiResponse(response) })
        notifPreferenceViewModel.stateData.observe(this, Observer { state -> handleNetworkState(state) })

        if (arguments != null) {
            preferenceData = requireArguments().getParcelable<Parcelable>("PREFERENCE_DATA_KEY")!! as NotificationPreferenceData

            // Set up UI with preference data
            val spendingLimit = SessionUtils.parseIntSafe(preferenceData.getUsageSettings().getAmount())
            // The stored amount is shown only when it parses above zero, for example "25" fills
            // the field while "0" leaves it as laid out.
            if (spendingLimit > 0) {
                binding.txtSpendingAmount.setText(preferenceData.getUsageSettings().getAmount())
            }

            when {
                // Weekly wins over midway, and the spending option is checked only when neither
                // flag is set.
                preferenceData.getUsageSettings().isWeekly() -> binding.rbWeekly.isChecked = true
                preferenceData.getUsageSettings().isMidway() -> binding.rbMidway.isChecked = true
                else -> binding.rbSpending.isChecked = true
            }

            // Initialize email items
            if (emailItems == null) {
                // The null check keeps an existing list when the view is rebuilt on the same
                // instance, so the options are not added twice.
                emailItems = ArrayList()
                if (hasText(preferenceData.getContacts().getPrimaryEmail())) {
                    emailItems?.add(TextOptionItem("PrimaryEmail", preferenceData.getContacts().getPrimaryEmail(), ""))
                }
                if (hasText(preferenceData.getContacts().getSecondaryEmail())) {
                    emailItems?.add(TextOptionItem("SecondaryEmail", preferenceData.getContacts().getSecondaryEmail(), ""))
                }
            }

            // Initialize phone items
            if (phoneItems == null) {
                phoneItems = ArrayList()
                if (hasText(preferenceData.getContacts().getMobilePhone())) {
                    // The mask is applied here so that titles match the notification value
                    // formatted the same way when it is compared below.
                    phoneItems?.add(TextOptionItem("MobilePhone", PhoneFormatter.formatPhone(preferenceData.getContacts().getMobilePhone(), "(###) ###-####"), ""))
                }
            }

            // Handle notifications
            for (i in preferenceData.getNotifications().indices) {
                // Type id "30" marks the email alert and "29" the text alert, and
                // saveUsageSettings sends records back under the same ids.
                if (preferenceData.getNotifications()[i].getNotificationTypeId() == "30") {  // Email
                    if (hasText(preferenceData.getNotifications()[i].getValue())) {
                        binding.chkEmail.isChecked = true
                        for (j in emailItems!!.indices) {
                            // Line breaks are stripped and the match ignores case, and if several
                            // items match, the last one wins.
                            val emailValue = preferenceData.getNotifications()[i].getValue().replace("\n", "")
                            if (emailValue.equals(emailItems!![j].getTitle(), true)) {
                                selectedEmailItem = emailItems!![j]
                            }
                        }
                        // An address on file that matches no option still selects the first
                        // option, so the field shows something whenever a list is non-empty.
                        if (selectedEmailItem == null && emailItems!!.isNotEmpty()) {
                            selectedEmailItem = emailItems!![0]
                        }
                        binding.eltEmail.text = selectedEmailItem?.getTitle() ?: ""
                    } else {
                        binding.chkEmail.isChecked = false
                        if (emailItems!!.isNotEmpty()) {
                            selectedEmailItem = emailItems!![0]
                            AutoPayUiHelpers.setDateText(selectedEmailItem!!, binding.eltEmail)
                        }
                    }
                }

                if (preferenceData.getNotifications()[i].getNotificationTypeId() == "29") {  // Phone/Text
                    if (hasText(preferenceData.getNotifications()[i].getValue())) {
                        binding.chkText.isChecked = true
                        for (j in phoneItems!!.indices) {
                            val phoneValue = PhoneFormatter.formatPhone(preferenceData.getNotifications()[i].getValue(), "(###) ###-####")
                            if (phoneValue.equals(phoneItems!![j].getTitle(), true)) {
                                selectedPhoneItem = phoneItems!![j]
                            }
                        }
                        if (selectedPhoneItem == null && phoneItems!!.isNotEmpty()) {
                            selectedPhoneItem = phoneItems!![0]
                        }
                        binding.eltText.text = selectedPhoneItem?.getTitle() ?: ""
                    } else {
                        binding.chkText.isChecked = false
                        if (phoneItems!!.isNotEmpty()) {
                            selectedPhoneItem = phoneItems!![0]
                            AutoPayUiHelpers.setDateText(selectedPhoneItem!!, binding.eltText)
                        }
                    }
                }
            }

            // Runs after the loop so the banners reflect the addresses just placed in the fields.
            updateEmailAlert()
            updateTextAlert()
            checkedStates["TEXT_KEY"] = binding.chkText.isChecked
        }

        val data = ToolbarData().apply {
            setLeftIcon(getString(R.string.sdge_icon_back), { activity?.onBackPressed() }, 1, SessionUtils.getStringRes(R.string.ML_GO_BACK))
            setCenterHeader(SessionUtils.getStringRes(R.string.ML_NO_SURPRISE))
            setToolbarAccessibility(SessionUtils.getStringRes(R.string.ML_NO_SURPRISE))
            setMargin()
        }
        if (context is Activity) ToolbarBinder.applyToolbarToView(context as Activity, data, view)

        // All three clicks go through onViewClicked, which branches on the view id.
        binding.rlEmail.setOnClickListener { onViewClicked(R.id.rlEmail) }
        binding.rlText.setOnClickListener { onViewClicked(R.id.rlText) }
        binding.savebtn.setOnClickListener { onViewClicked(R.id.savebtn) }

        setHighlightForeground(binding.rlEmail)
        setHighlightForeground(binding.rlText)
    }

    private fun handleApiResponse(response: ApiResponse<Any>) {
        // The loading dialog is hidden on every response, success or error, before the result is
        // acted on.
        if (this.activity != null) LoadingDialog.hideLoading(this.activity!!)
        response.let {
            if (it.getSuccess()) {
                listener?.onFragmentReady(this)
            } else {
                // The error code arrives as a string and is turned into an int for the error
                // dialog.
                ErrorHelper.displayErrorDialog(activity, SessionUtils.parseIntSafe(it.getErrorCode()), it.getMessage(), null)
            }
        }
    }

    private fun handleNetworkState(state: NetworkState?) {
        // States other than LOADING and LOADED leave the loading dialog as it is.
        if (NetworkState.LOADING == state) {
            if (this.activity != null) LoadingDialog.showLoading(this.activity!!)
        } else if (NetworkState.LOADED == state) {
            if (this.activity != null) LoadingDialog.hideLoading(this.activity!!)
        }
    }

    fun submitPreferences(notifications: org.json.JSONArray) {
        // The amount is sent only when the spending option is chosen, and otherwise "0" is sent,
        // so weekly with "40" typed still submits "0".
        val spendingLimit = if (binding.rbSpending.isChecked) binding.txtSpendingAmount.text.toString() else "0"
        // The loading dialog shown here is later hidden by the response handler or by a LOADED
        // state.
        if (this.activity != null) LoadingDialog.showLoading(this.activity!!)
        notifPreferenceViewModel.updateNotificationPreference(
            SessionHolder.getSession().userId,
            SessionHolder.getSession().accountId,
            binding.rbWeekly.isChecked,
            binding.rbMidway.isChecked,
            binding.rbSpending.isChecked,
            spendingLimit,
            preferenceData.getUsageSettings().isSpendingEnabled(),
            preferenceData.getUsageSettings().getPeriodStart(),
            preferenceData.getUsageSettings().getPeriodEnd(),
            notificationType,
            preferenceData.getUsageSettings().getFrequency(),
            preferenceData.getUsageSettings().getTimeZone(),
            notifications
        )
    }

    private fun onViewClicked(viewId: Int) {
        when (viewId) {
            // The selector opens only when there are options, and with nothing selected it starts
            // on DEFAULT_INDEX, so the non-null assertion on the selection holds.
            R.id.rlEmail -> if (emailItems!!.isNotEmpty()) {
                if (selectedEmailItem == null) selectedEmailItem = emailItems!![DEFAULT_INDEX]
                val phoneSelector = PhoneItemSelector(parentFragmentManager, emailItems!!, selectedEmailItem!!, EmailItemSelectionListener(this))
                phoneSelector.show(parentFragmentManager, "EmailSelector")
            }
            R.id.rlText -> if (phoneItems!!.isNotEmpty()) {
                if (selectedPhoneItem == null) selectedPhoneItem = phoneItems!![DEFAULT_INDEX]
                // Both rows use the same selector class, and only the list, the starting item, the
                // listener and the tag differ.
                val phoneSelector = PhoneItemSelector(parentFragmentManager, phoneItems!!, selectedPhoneItem!!, PhoneItemSelectionListener(this))
                phoneSelector.show(parentFragmentManager, "PhoneSelector")
            }
            R.id.savebtn -> {
                // Consent is only asked when text alerts were switched on in this screen
                if (!binding.chkText.isChecked) {
                    // With text alerts off there is nothing to consent to, so the save goes
                    // straight through.
                    saveUsageSettings()
                } else if (checkedStates["TEXT_KEY"] != null && checkedStates["TEXT_KEY"] == binding.chkText.isChecked) {
                    // Text was already on when the screen loaded, for example true at load and
                    // still true now, so no new consent is needed.
                    saveUsageSettings()
                } else {
                    // Reached when text is on but was off at load, or when no snapshot was taken
                    // because arguments were absent, and the save runs only if the user agrees.
                    showConsentDialog {
                        this@UsageAlertFragment.saveUsageSettings()
                    }
                }
            }
        }
    }

    fun saveUsageSettings() {
        // Set before submitPreferences because that method reads this field into the request.
        notificationType = "HighUsage"

        val emailNotification = JSONObject().apply {
            put("AccountNotificationTypeID", "30")
            put("AccountNotificationType", "HighUsageEmail")
            // The email is taken from the displayed field, and an unchecked box sends an empty
            // address with IsActive false.
            put("EmailORPhone", if (binding.chkEmail.isChecked) binding.eltEmail.text.toString() else "")
            put("IsActive", binding.chkEmail.isChecked)
        }

        val textNotification = JSONObject().apply {
            put("AccountNotificationTypeID", "29")
            put("AccountNotificationType", "HighUsageText")
            // The displayed number is converted with the same mask used for display before it is
            // sent.
            val phone = PhoneFormatter.formatPhoneForSave(binding.eltText.text.toString(), "(###) ###-####")
            put("EmailORPhone", if (binding.chkText.isChecked) phone else "")
            put("IsActive", binding.chkText.isChecked)
        }

        // This array is a field, so it is emptied first and each save sends only its own two
        // records.
        while (notificationsArray.length() > 0) notificationsArray.remove(0)
        // Email goes first and text second, so the array always holds exactly these two records.
        notificationsArray.put(emailNotification)
        notificationsArray.put(textNotification)

        submitPreferences(notificationsArray)
    }

    fun updateTextAlert() {
        // Determine visibility based on selected phone item
        val shouldBeVisible = if (phoneItems?.isNotEmpty() == true) {
            val selectedText = binding.eltText.text.toString()
            when {
                selectedText.equals(phoneItems!![0].getTitle(), true) -> preferenceData.getContacts().isFirstMobileEnabled()
                // As built in onViewCreated the list holds at most one entry, so these later
                // branches find no title and cannot match.
                selectedText.equals(phoneItems!!.getOrNull(1)?.getTitle(), true) -> preferenceData.getContacts().isSecondMobileEnabled()
                selectedText.equals(phoneItems!!.getOrNull(2)?.getTitle(), true) -> preferenceData.getContacts().isThirdMobileEnabled()
                else -> false
            }
        } else {
            false
        }

        // Set visibility based on condition
        binding.textAlert.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
    }


    fun updateEmailAlert() {
        // Determine visibility based on selected email item
        val shouldBeVisible = if (emailItems!!.isNotEmpty()) {
            when (binding.eltEmail.text) {
                // Matching the first option uses the primary flag, and any other text, including
                // an empty field, uses the secondary flag.
                emailItems!![0].getTitle() -> preferenceData.getContacts().isPrimaryEmailAlertEnabled()
                else -> preferenceData.getContacts().isSecondaryEmailAlertEnabled()
            }
        } else {
            false
        }

        // Set visibility based on condition
        binding.emailAlert.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
    }

    /**
     * Nothing is shown without an attached activity, and the given listener runs only on the agree
     * button.
     */
    fun showConsentDialog(listener: View.OnClickListener) {
        this.activity?.let {
            ScmAlertDialog.showDialog(
                SessionUtils.getStringRes(R.string.ML_SAVE_NOTIFICATION_TEXT_CONSENT_MESSAGE),
                it,
                SessionUtils.getStringRes(R.string.ML_SAVE_NOTIFICATION_TEXT_CONSENT_TITLE),
                positiveText = SessionUtils.getStringRes(R.string.ML_I_AGREE),
                positiveListener = listener,
                negativeText = SessionUtils.getStringRes(R.string.ML_I_DISAGREE)
            )
        }
    }

    companion object {
        /**
         * Position used when a picker opens with nothing selected.
         */
        const val DEFAULT_INDEX = 0
    }
}
