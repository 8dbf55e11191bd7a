/*
 * Shows and edits one account's notification channels (email, text message and phone call) for the
 * single category chosen by itemId 2, 3 or 5, then submits them through
 * NotificationPreferenceViewModel. onCreateView inflates the layout and binds its views by hand.
 * onViewCreated reads the NotificationPreferenceData and item id from the arguments, builds option
 * lists from the contacts, and matches each stored preference item against those lists to set the
 * checkboxes, the selected entries and the shown values. submitChanges later reads the checkboxes
 * and the eltEmailAddress, eltTextMessage and eltPhone texts back into requestItems, and
 * savePreferences sends them with the account data. The three update…Visibility methods show or
 * hide each alert view depending on which list entry is currently displayed.
 */
package app.notification.preferences

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.account.settings.NotificationPreferenceViewModel
import app.click.ActionClickListener
import app.click.ActivityClickListener
import app.click.BaseFragment
import app.click.TextBuilder
import app.click.ToolbarBinder
import app.click.ToolbarData
import app.layout.binding.PreferenceListitemDialogBinding
import app.listeners.FragmentClickListener
import app.network2.ClickActionListener
import app.network2.ClickDispatcher
import app.notification.model.NotificationPreferenceData
import app.observers.AutoPayUiHelpers
import app.observers.DispatchObserver
import app.observers.TaggedObserver
import app.selection.ListItem
import app.selection.TextOptionItem
import app.util2.LoadingDialog
import app.util2.PhoneFormatter
import app.util2.SessionHolder
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Its state has two halves: option lists and selections filled once from the arguments, and the
 * checkbox and text views that submitChanges reads back at save time.
 */
class NotificationPreferenceFragment2 : BaseFragment() {


    /**
     * Assigned in onCreateView, so no other member may touch it before the view exists.
     */
    lateinit var binding: PreferenceListitemDialogBinding

    /**
     * Email options built from the contacts' primary and secondary email, skipping blank ones. It
     * holds zero to two entries, and each is built only when the field is still null.
     */
    var emailList: ArrayList<ListItem>? = null
    /**
     * Phone options for text messages, holding at most the formatted mobile phone.
     */
    var mobilePhoneList: ArrayList<ListItem>? = null
    /**
     * Phone options for calls, holding the formatted mobile, home and work phones in that order,
     * skipping blank ones. updateHomePhoneVisibility relies on that order.
     */
    var allPhoneList: ArrayList<ListItem>? = null
    lateinit var notifPreferenceViewModel: NotificationPreferenceViewModel

    /**
     * Set only from the arguments in onViewCreated. Without arguments it stays uninitialized, and
     * savePreferences and the visibility methods would then throw on first access.
     */
    lateinit var preferenceData: NotificationPreferenceData

    /**
     * Picks the category: 2, 3 and 5 each read and send their own set of type ids, and any other
     * value shows no stored state and sends an empty list.
     */
    var itemId = 0
    /**
     * Filled per category in onViewCreated before the toolbar header and accessibility text are
     * set from it.
     */
    var title = ""
    /**
     * Set by submitChanges just before savePreferences passes it on, so it stays at its last value
     * for item ids other than 2, 3 and 5.
     */
    var notificationType = ""
    var selectedEmail: ListItem? = null
    var selectedPhone: ListItem? = null
    /** mobilePhoneList and selectedPhone under the names the dispatcher's text-number picker reads. */
    val textOptions: ArrayList<ListItem>? get() = mobilePhoneList
    val selectedTextOption: ListItem? get() = selectedPhone
    /**
     * The entry chosen for the call channel, taken from allPhoneList.
     */
    var selectedIvrPhone: ListItem? = null

    /**
     * Reused for every save: submitChanges empties it first, then appends the entries for the
     * current category.
     */
    val requestItems = JSONArray()


    interface ResultListener {
        fun onResult(fragment: DialogFragment)
    }

    var listener: ResultListener? = null
    /**
     * Holds the checkbox states at load time under EMAIL_KEY, TEXT_KEY and CALL_KEY, in that
     * insertion order.
     */
    var selectedChannels: LinkedHashMap<String, Boolean> = LinkedHashMap()


    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The root is cast to CoordinatorLayout below, so the layout's root must be one, or the
        // cast throws.
        val view = inflater.inflate(R.layout.preference_listitem_dialog, container, false)

        // Looks up a required child view, failing with the resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The arguments are positional, so the 17 views must stay in the order of the binding's
        // constructor parameters. requireChild throws at once if any id is absent from the layout.
        binding = PreferenceListitemDialogBinding(
            view as CoordinatorLayout,
            requireChild(R.id.btn_save),
            requireChild(R.id.callAlert),
            requireChild(R.id.chkEmailAddress),
            requireChild(R.id.chkPhone),
            requireChild(R.id.chkTextMessage),
            requireChild(R.id.eltEmailAddress),
            requireChild(R.id.eltPhone),
            requireChild(R.id.eltTextMessage),
            requireChild(R.id.emailAlert),
            requireChild(R.id.icEmailAddressArrow),
            requireChild(R.id.icPhoneArrow),
            requireChild(R.id.icTextMessageArrow),
            requireChild(R.id.rlEmail),
            requireChild(R.id.rlPhone),
            requireChild(R.id.rlTextMessage),
            requireChild(R.id.textAlert),
            requireChild(R.id.tvsubtitle)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment. Its two LiveData streams are observed with
        // the view lifecycle, so their observers stop when the view is destroyed.
        notifPreferenceViewModel = ViewModelProvider(this)[NotificationPreferenceViewModel::class.java]
        notifPreferenceViewModel.responseLiveData.observe(viewLifecycleOwner, TaggedObserver(this, 1))
        notifPreferenceViewModel.messageLiveData.observe(viewLifecycleOwner, DispatchObserver(this, 3))
        if (arguments != null) {
            // The !! makes a missing PREFERENCE_DATA_KEY parcelable fail here rather than later.
            preferenceData =
                requireArguments().getParcelable("PREFERENCE_DATA_KEY")!!
            itemId = requireArguments().getInt("ITEM_ID_KEY")
            // Each list is built only while null, so a recreated view of the same fragment
            // instance keeps the existing lists.
            if (emailList == null) {
                emailList = ArrayList()
                if (ViewUtils.hasText(preferenceData.contacts.primaryEmail)) {
                    emailList?.add(
                        TextOptionItem(
                            "PrimaryEmail",
                            preferenceData.contacts.primaryEmail,
                            ""
                        )
                    )
                }
                if (ViewUtils.hasText(preferenceData.contacts.secondaryEmail)) {
                    emailList?.add(
                        TextOptionItem(
                            "SecondaryEmail",
                            preferenceData.contacts.secondaryEmail,
                            ""
                        )
                    )
                }
            }
            // Only the mobile phone is offered for text messages, formatted with the same pattern
            // the matching loops below use.
            if (mobilePhoneList == null) {
                mobilePhoneList = ArrayList()
                if (ViewUtils.hasText(preferenceData.contacts.mobilePhone)) {
                    mobilePhoneList?.add(
                        TextOptionItem(
                            "MobilePhone",
                            PhoneFormatter.formatPhone(preferenceData.contacts.mobilePhone,"(###) ###-####"),
                            ""
                        )
                    )
                }
            }
            // The order mobile, home, work decides which index, and so which of the first, second
            // or third phone visibility flags, each number maps to in updateHomePhoneVisibility.
            if (allPhoneList == null) {
                allPhoneList = ArrayList()
                if (ViewUtils.hasText(preferenceData.contacts.mobilePhone)) {
                    allPhoneList?.add(
                        TextOptionItem(
                            "MobilePhone",
                            PhoneFormatter.formatPhone(preferenceData.contacts.mobilePhone,"(###) ###-####"),
                            ""
                        )
                    )
                }
                if (ViewUtils.hasText(preferenceData.contacts.homePhone)) {
                    allPhoneList?.add(
                        TextOptionItem(
                            "HomePhone",
                            PhoneFormatter.formatPhone(preferenceData.contacts.homePhone,"(###) ###-####"),
                            ""
                        )
                    )
                }
                if (ViewUtils.hasText(preferenceData.contacts.workPhone)) {
                    allPhoneList?.add(
                        TextOptionItem(
                            "WorkPhone",
                            PhoneFormatter.formatPhone(preferenceData.contacts.workPhone,"(###) ###-####"),
                            ""
                        )
                    )
                }
            }
            // Billing: the email checkbox and row are disabled, so the email choice loaded here
            // cannot be changed by the user.
            if (itemId == 2) {
                title = SessionUtils.getStringRes(R.string.ML_ACCOUNT_BILLING_NOTIF)
                binding.tvsubtitle.text = SessionUtils.getStringRes(R.string.ML_ALERT_MONTHLY_BILL)
                binding.chkEmailAddress.isEnabled = false
                binding.rlEmail.isEnabled = false
                for (i in preferenceData.items.indices) {
                    // Type "5" is the entry submitChanges sends back as BillingText. A non-blank
                    // value checks the box and selects the mobile option whose formatted title
                    // equals the formatted stored value, ignoring case.
                    if (preferenceData.items[i].typeId == "5") {
                        if (ViewUtils.hasText(preferenceData.items[i].value)) {

                            binding.chkTextMessage.isChecked = true
                            // Both sides go through the same formatPhone call and pattern, so a
                            // stored number matches the entry built from that same contact number.
                            // If several entries match, the last one wins.
                            for (j in 0 until mobilePhoneList!!.size) {
                            if (PhoneFormatter.formatPhone(preferenceData.items[i].value,"(###) ###-####").equals(mobilePhoneList!![j].title, true)) {
                                selectedPhone = mobilePhoneList!![j]
                            }
                        }
                            // A stored number that matches no option falls back to the first
                            // option. With an empty list the selection stays null and the field
                            // shows "".
                            if (selectedPhone == null && mobilePhoneList!!.isNotEmpty()) {
                                selectedPhone = mobilePhoneList!![0]
                            }
                            binding.eltTextMessage.text = selectedPhone?.title ?: ""
                         } else {
                            // A blank stored value leaves the channel unchecked but still
                            // preselects the first option, so ticking the box later has a number
                            // ready.
                            binding.chkTextMessage.isChecked = false
                            if (mobilePhoneList!!.isNotEmpty()) {
                                selectedPhone = mobilePhoneList!![0]
                                AutoPayUiHelpers.setDateText(selectedPhone
                                    ,
                                    binding.eltTextMessage
                                )
                            }
                        }
                    }
                    // Type "6" is sent back as BillingEmail. Emails are compared as stored,
                    // ignoring case, with no formatting step.
                    if (preferenceData.items[i].typeId == "6") {
                        if (ViewUtils.hasText(preferenceData.items[i].value)) {
                            binding.chkEmailAddress.isChecked = true
                            for (j in 0 until emailList!!.size) {
                                if (preferenceData.items[i].value.equals(emailList!![j].title, true)) {
                                    selectedEmail = emailList!![j]
                                }
                            }
                            if (selectedEmail == null && emailList!!.isNotEmpty()) {
                                selectedEmail = emailList!![0]
                            }
                            binding.eltEmailAddress.text = selectedEmail?.title ?: ""
                        } else {
                            binding.chkEmailAddress.isChecked = false
                            if (emailList!!.isNotEmpty()) {
                                selectedEmail = emailList!![0]
                                AutoPayUiHelpers.setDateText(selectedEmail, binding.eltEmailAddress)
                            }
                        }
                    }
                    // Type "8" is sent back as BillingIVR and is matched against allPhoneList, so
                    // a home or work number can be the selected call number.
                    if (preferenceData.items[i].typeId == "8") {
                        if (ViewUtils.hasText(preferenceData.items[i].value)) {
                            binding.chkPhone.isChecked = true
                            for (j in 0 until allPhoneList!!.size) {
                                if (PhoneFormatter.formatPhone(preferenceData.items[i].value,"(###) ###-####").equals(allPhoneList!![j].title, true)) {
                                    selectedIvrPhone = allPhoneList!![j]
                                }
                            }
                            if (selectedIvrPhone == null && allPhoneList!!.isNotEmpty()) {
                                selectedIvrPhone = allPhoneList!![0]
                            }
                            binding.eltPhone.text = selectedIvrPhone?.title ?: ""
                        } else {
                            binding.chkPhone.isChecked = false
                            if (allPhoneList!!.isNotEmpty()) {
                                selectedIvrPhone = allPhoneList!![0]
                                AutoPayUiHelpers.setDateText(selectedIvrPhone, binding.eltPhone)
                            }
                        }
                    }
                }

            } else if (itemId == 3) {
                // Outage uses types "1" (text), "2" (email) and "4" (call), and relabels the phone
                // checkbox with the ML_CALL string.
                title = SessionUtils.getStringRes(R.string.ML_OUTAGE_GASLEAK)
                binding.tvsubtitle.text = SessionUtils.getStringRes(R.string.ML_NOTIFY_OUTAGE)
                binding.chkPhone.text = SessionUtils.getStringRes(R.string.ML_CALL)
                for (i in preferenceData.items.indices) {
                    if (preferenceData.items[i].typeId == "1") {
                        if (ViewUtils.hasText(preferenceData.items[i].value)) {
                            binding.chkTextMessage.isChecked = true
                            for (j in 0 until mobilePhoneList!!.size) {
                                if (PhoneFormatter.formatPhone(preferenceData.items[i].value,"(###) ###-####").equals(mobilePhoneList!![j].title, true)) {
                                    selectedPhone = mobilePhoneList!![j]
                                }
                            }
                            if (selectedPhone == null && mobilePhoneList!!.isNotEmpty()) {
                                selectedPhone = mobilePhoneList!![0]
                            }
                            binding.eltTextMessage.text = selectedPhone?.title ?: ""
                        } else {
                            binding.chkTextMessage.isChecked = false
                            if (mobilePhoneList!!.isNotEmpty()) {
                                selectedPhone = mobilePhoneList!![0]
                                AutoPayUiHelpers.setDateText(selectedPhone, binding.eltTextMessage)
                            }
                        }
                    }
                    if (preferenceData.items[i].typeId == "2") {
                        if (ViewUtils.hasText(preferenceData.items[i].value)) {
                            binding.chkEmailAddress.isChecked = true
                            for (j in 0 until emailList!!.size) {
                                if (preferenceData.items[i].value.equals(emailList!![j].title, true)) {
                                    selectedEmail = emailList!![j]
                                }
                            }
                            if (selectedEmail == null && emailList!!.isNotEmpty()) {
                                selectedEmail = emailList!![0]
                            }
                            binding.eltEmailAddress.text = selectedEmail?.title ?: ""
                        } else {
                            binding.chkEmailAddress.isChecked = false
                            if (emailList!!.isNotEmpty()) {
                                selectedEmail = emailList!![0]
                                AutoPayUiHelpers.setDateText(selectedEmail, binding.eltEmailAddress)
                            }
                        }
                    }
                    if (preferenceData.items[i].typeId == "4") {
                        if (ViewUtils.hasText(preferenceData.items[i].value)) {
                            binding.chkPhone.isChecked = true
                            for (j in 0 until allPhoneList!!.size) {
                                if (PhoneFormatter.formatPhone(preferenceData.items[i].value,"(###) ###-####").equals(allPhoneList!![j].title, true)) {
                                    selectedIvrPhone = allPhoneList!![j]
                                }
                            }
                            if (selectedIvrPhone == null && allPhoneList!!.isNotEmpty()) {
                                selectedIvrPhone = allPhoneList!![0]
                            }
                            binding.eltPhone.text = selectedIvrPhone?.title ?: ""
                        } else {
                            binding.chkPhone.isChecked = false
                            if (allPhoneList!!.isNotEmpty()) {
                                selectedIvrPhone = allPhoneList!![0]
                                AutoPayUiHelpers.setDateText(selectedIvrPhone, binding.eltPhone)
                            }
                        }
                    }
                }

            } else if (itemId == 5) {
                // Smart payment has no call channel: its checkbox and row are hidden, and types
                // "53" (text) and "54" (email) are the only ones read.
                title = SessionUtils.getStringRes(R.string.ML_SMART_PAYMENT)
                binding.tvsubtitle.text = SessionUtils.getStringRes(R.string.ML_PAYMENT_NOTIF)
                binding.chkPhone.visibility = View.GONE
                binding.rlPhone.visibility = View.GONE
                for (i in preferenceData.items.indices) {
                    if (preferenceData.items[i].typeId == "53") {
                        if (ViewUtils.hasText(preferenceData.items[i].value)) {
                            binding.chkTextMessage.isChecked = true
                            for (j in 0 until mobilePhoneList!!.size) {
                                if (PhoneFormatter.formatPhone(preferenceData.items[i].value,"(###) ###-####").equals(mobilePhoneList!![j].title, true)) {
                                    selectedPhone = mobilePhoneList!![j]
                                }
                            }
                            if (selectedPhone == null && mobilePhoneList!!.isNotEmpty()) {
                                selectedPhone = mobilePhoneList!![0]
                            }
                            binding.eltTextMessage.text = selectedPhone?.title ?: ""
                        } else {
                            binding.chkTextMessage.isChecked = false
                            if (mobilePhoneList!!.isNotEmpty()) {
                                selectedPhone = mobilePhoneList!![0]
                                AutoPayUiHelpers.setDateText(selectedPhone, binding.eltTextMessage)
                            }
                        }
                    }
                    if (preferenceData.items[i].typeId == "54") {
                        if (ViewUtils.hasText(preferenceData.items[i].value)) {
                            binding.chkEmailAddress.isChecked = true
                            for (j in 0 until emailList!!.size) {
                                if (preferenceData.items[i].value.equals(emailList!![j].title, true)) {
                                    selectedEmail = emailList!![j]
                                }
                            }
                            if (selectedEmail == null && emailList!!.isNotEmpty()) {
                                selectedEmail = emailList!![0]
                            }
                            binding.eltEmailAddress.text = selectedEmail?.title ?: ""
                        } else {
                            binding.chkEmailAddress.isChecked = false
                            if (emailList!!.isNotEmpty()) {
                                selectedEmail = emailList!![0]
                                AutoPayUiHelpers.setDateText(selectedEmail, binding.eltEmailAddress)
                            }
                        }
                    }
                }

            }
            // These run after the loops so they compare against the final values written into the
            // text fields.
            updateEmailVisibility()
            updateMobilePhoneVisibility()
            updateHomePhoneVisibility()
            // A snapshot of the initial checkbox states. Later checkbox changes do not update it
            // within the code shown here.
            selectedChannels["EMAIL_KEY"] = binding.chkEmailAddress.isChecked
            selectedChannels["TEXT_KEY"] = binding.chkTextMessage.isChecked
            selectedChannels["CALL_KEY"] = binding.chkPhone.isChecked
        }

        // The back icon gets its own ClickDispatcher with code 11, and the header uses the title
        // set by the item id branch above.
        val toolbarData = ToolbarData()
        toolbarData.setLeftIcon(
            TextBuilder.getIconString(R.string.sdge_icon_back, "getString(...)"),
            ClickDispatcher(this, 11),
            1,
            SessionUtils.getStringRes(R.string.ML_GO_BACK)
        )
        toolbarData.setCenterHeader(title)
        toolbarData.setToolbarAccessibility(title)
        toolbarData.setMargin()
         // The toolbar is bound only when the context is an Activity. Otherwise it is left
         // unconfigured.
         if (context is Activity) {
            ToolbarBinder.applyToolbarToView(context as Activity, toolbarData, view)
        }
        // Each row gets a listener built from this fragment and a code number. The three listeners
        // are of different classes, so which handler runs depends on each class and its code.
        binding.rlEmail.setOnClickListener(ClickActionListener(this, 11))
        binding.rlTextMessage.setOnClickListener(ActivityClickListener(this, 10))
        binding.rlPhone.setOnClickListener(ActionClickListener(this, 10))
        binding.btnSave.setOnClickListener(FragmentClickListener(this, 12))
        // Applied to the three tappable rows only, not to the save button.
        ViewUtils.setHighlightForeground(binding.rlEmail)
        ViewUtils.setHighlightForeground(binding.rlTextMessage)
        ViewUtils.setHighlightForeground(binding.rlPhone)
    }


    /**
     * Blanks a channel's address when its checkbox is off. For example, an unchecked email sends
     * "" as EmailORPhone while IsActive carries false.
     */
    fun valueIfActive(value: String, condition: Boolean): String {
        return if (condition) value else ""
    }

    /** submitChanges under the name the dispatcher's save branch calls. */
    fun submit() = submitChanges()

    /**
     * Builds one JSON entry per channel of the current category from the views' current text and
     * checkbox state, then hands the array to savePreferences. Each entry has
     * AccountNotificationTypeID, AccountNotificationType, EmailORPhone and IsActive.
     */
    fun submitChanges() {
        // Without this, a second save would resend the previous entries along with the new ones.
        while (requestItems.length() > 0) {
            requestItems.remove(0)
        }
        val emailObj = JSONObject()
        val textObj = JSONObject()
        val ivrObj = JSONObject()

        // The type ids and type names here mirror the ids onViewCreated reads for the same item
        // id, so a saved preference loads back into the same row.
        if (itemId == 2) {
            notificationType = "Billing"

            emailObj.put("AccountNotificationTypeID", 6)
            emailObj.put("AccountNotificationType", "BillingEmail")
            emailObj.put("EmailORPhone", valueIfActive(binding.eltEmailAddress.text.toString(), binding.chkEmailAddress.isChecked))
            emailObj.put("IsActive", binding.chkEmailAddress.isChecked)

            textObj.put("AccountNotificationTypeID", "5")
            textObj.put("AccountNotificationType", "BillingText")
            // Phone text is turned back from the displayed "(###) ###-####" form through
            // normalizePhone with the same pattern before it is sent.
            textObj.put("EmailORPhone", valueIfActive(PhoneFormatter.normalizePhone(binding.eltTextMessage.text.toString(),"(###) ###-####"), binding.chkTextMessage.isChecked))
            textObj.put("IsActive", binding.chkTextMessage.isChecked)

            ivrObj.put("AccountNotificationTypeID", "8")
            ivrObj.put("AccountNotificationType", "BillingIVR")
            // IsActive for the call entry is added after the if chain, because only the item id 2
            // and 3 branches reach that code.
            ivrObj.put("EmailORPhone", valueIfActive(PhoneFormatter.normalizePhone(binding.eltPhone.text.toString(),"(###) ###-####"), binding.chkPhone.isChecked))

        } else if (itemId == 3) {
            notificationType = "Outage"

            emailObj.put("AccountNotificationTypeID", "2")
            emailObj.put("AccountNotificationType", "OutageEmail")
            emailObj.put("EmailORPhone", valueIfActive(binding.eltEmailAddress.text.toString(), binding.chkEmailAddress.isChecked))
            emailObj.put("IsActive", binding.chkEmailAddress.isChecked)

            textObj.put("AccountNotificationTypeID", "1")
            textObj.put("AccountNotificationType", "OutageText")
            textObj.put("EmailORPhone", valueIfActive(PhoneFormatter.normalizePhone(binding.eltTextMessage.text.toString(),"(###) ###-####"), binding.chkTextMessage.isChecked))
            textObj.put("IsActive", binding.chkTextMessage.isChecked)

            ivrObj.put("AccountNotificationTypeID", "4")
            ivrObj.put("AccountNotificationType", "OutageIVR")
            ivrObj.put("EmailORPhone",  valueIfActive(PhoneFormatter.normalizePhone(binding.eltPhone.text.toString(),"(###) ###-####"), binding.chkPhone.isChecked))

        } else if (itemId == 5) {
            notificationType = "Smart"

            emailObj.put("AccountNotificationTypeID", "54")
            emailObj.put("AccountNotificationType", "SmartEmail")
            emailObj.put("EmailORPhone", valueIfActive(binding.eltEmailAddress.text.toString(), binding.chkEmailAddress.isChecked))
            emailObj.put("IsActive", binding.chkEmailAddress.isChecked)

            textObj.put("AccountNotificationTypeID", "53")
            textObj.put("AccountNotificationType", "SmartText")
            textObj.put("EmailORPhone", valueIfActive(PhoneFormatter.normalizePhone(binding.eltTextMessage.text.toString(),"(###) ###-####"), binding.chkTextMessage.isChecked))
            textObj.put("IsActive", binding.chkTextMessage.isChecked)

            // Smart payment sends only the email and text entries and returns before the shared
            // call-entry code below.
            requestItems.put(emailObj)
            requestItems.put(textObj)

            savePreferences(requestItems)
            return
        } else {
            // For any itemId other than 2, 3 or 5, no entries are built and requestItems is sent
            // empty.
            savePreferences(requestItems)
            return
        }

        // Reached only for item ids 2 and 3, which both send three entries in the order email,
        // text, call.
        ivrObj.put("IsActive", binding.chkPhone.isChecked)
        requestItems.put(emailObj)
        requestItems.put(textObj)
        requestItems.put(ivrObj)
        savePreferences(requestItems)
    }

    fun savePreferences(requestItems: JSONArray) {

        // A stored account number equal to the literal text "null" is sent as "0". Any other value
        // passes through unchanged.
        val accountNumber =
            if (preferenceData.accountInfo.accountNumber == "null") "0"
            else preferenceData.accountInfo.accountNumber

        // The loading indicator is shown only while attached to an activity. Hiding it is left to
        // the code that handles the view model's results.
        activity?.let { activity ->
            LoadingDialog.showLoading(activity)
        }

        // Two account numbers are sent: the session's and the one from preferenceData after the
        // "null" mapping above. The view model call's result arrives through the LiveData observed
        // in onViewCreated.
        notifPreferenceViewModel.updateNotificationPreference(
            SessionHolder.get().userId,
            SessionHolder.get().accountNumber,
            preferenceData.accountInfo.isActive,
            preferenceData.accountInfo.isEnabled,
            preferenceData.accountInfo.isEnabled,
            accountNumber,
            preferenceData.accountInfo.isCallEnabled,
            preferenceData.accountInfo.phoneNumber,
            preferenceData.accountInfo.primaryEmailAddress,
            notificationType,
            preferenceData.accountInfo.customerId,
            preferenceData.accountInfo.sessionToken,
            requestItems
        )

    }

    /**
     * Chooses emailAlert's visibility from which email is shown: the first entry's title uses
     * isFirstEmailVisible, and any other text uses isSecondEmailVisible.
     */
    fun updateEmailVisibility() {
        // Unlike the phone checks, this comparison is exact and case-sensitive.
        if (emailList!!.isNotEmpty() && binding.eltEmailAddress.text == emailList!![0].title) {
            if (preferenceData.visibility.isFirstEmailVisible) {
                binding.emailAlert.visibility = View.VISIBLE
            } else {
                binding.emailAlert.visibility = View.GONE
            }
        } else {
            if (preferenceData.visibility.isSecondEmailVisible) {
                binding.emailAlert.visibility = View.VISIBLE
            } else {
                binding.emailAlert.visibility = View.GONE
            }
        }
        // Runs last so an empty list always ends with the alert hidden, whatever the branches
        // above chose.
        if (emailList!!.isEmpty()) {
            binding.emailAlert.visibility = View.GONE
        }
    }

    /**
     * Shows textAlert when the displayed text number equals, ignoring case, the list entry at
     * index 0, 1 or 2 whose matching visibility flag is set. No match hides it.
     */
    fun updateMobilePhoneVisibility() {
        // The null and size checks come before each index access, so a shorter list skips the
        // higher-index branches instead of throwing.
        if (mobilePhoneList != null && mobilePhoneList!!.isNotEmpty() &&
            binding.eltTextMessage.text.toString().equals(
                mobilePhoneList!![0].title, true
            )
        ) {
            if (preferenceData.visibility.isFirstPhoneVisible) {
                binding.textAlert.visibility = View.VISIBLE
            } else {
                binding.textAlert.visibility = View.GONE
            }
        } else if ((mobilePhoneList?.size ?: 0) > 1 && binding.eltTextMessage.text.toString().equals(
                mobilePhoneList!![1].title, true
            )
        ) {
            if (preferenceData.visibility.isSecondPhoneVisible) {
                binding.textAlert.visibility = View.VISIBLE
            } else {
                binding.textAlert.visibility = View.GONE
            }
        } else if ((mobilePhoneList?.size ?: 0) > 2 && binding.eltTextMessage.text.toString().equals(
                mobilePhoneList!![2].title, true
            )
        ) {
            if (preferenceData.visibility.isThirdPhoneVisible) {
                binding.textAlert.visibility = View.VISIBLE
            } else {
                binding.textAlert.visibility = View.GONE
            }
        } else {
            // Reached when the field is blank or holds a number not in the first three entries.
            binding.textAlert.visibility = View.GONE
        }
    }


    /**
     * Same rule as updateMobilePhoneVisibility, applied to callAlert and allPhoneList. For
     * example, with mobile, home and work numbers present, showing the home number selects index 1
     * and so uses isSecondPhoneVisible.
     */
    fun updateHomePhoneVisibility() {
        // The index flags are shared with the text channel, so index 0 of both lists reads
        // isFirstPhoneVisible even though the two lists are built from different contacts.
        if (allPhoneList != null && allPhoneList!!.isNotEmpty() &&
            binding.eltPhone.text.toString().equals(
                allPhoneList!![0].title, true
            )
        ) {
            if (preferenceData.visibility.isFirstPhoneVisible) {
                binding.callAlert.visibility = View.VISIBLE
            } else {
                binding.callAlert.visibility = View.GONE
            }
        } else if ((allPhoneList?.size ?: 0) > 1 && binding.eltPhone.text.toString().equals(
                allPhoneList!![1].title, true
            )
        ) {
            if (preferenceData.visibility.isSecondPhoneVisible) {
                binding.callAlert.visibility = View.VISIBLE
            } else {
                binding.callAlert.visibility = View.GONE
            }
        } else if ((allPhoneList?.size ?: 0) > 2 && binding.eltPhone.text.toString().equals(
                allPhoneList!![2].title, true
            )
        ) {
            if (preferenceData.visibility.isThirdPhoneVisible) {
                binding.callAlert.visibility = View.VISIBLE
            } else {
                binding.callAlert.visibility = View.GONE
            }
        } else {
            // Any displayed value outside the first three entries, including "", hides the call
            // alert.
            binding.callAlert.visibility = View.GONE
        }
    }

}
