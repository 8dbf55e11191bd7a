/*
 * Fills a marketing email preferences screen from a NotificationPreferenceData passed in the
 * arguments, and sends the user's choices through NotificationPreferenceViewModel. onViewCreated
 * builds the list of the account's emails. It then walks the notifications to set each of three
 * checkboxes, choose an email for each, and show or hide a bounce arrow beside it. Toolbar and
 * save button clicks go to dispatchers created with this fragment and a number. savePreferences
 * needs preferenceData and the view model, both set in onViewCreated, and shows a loading dialog
 * before calling the view model.
 */
package app.notification.preferences

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.account.settings.NotificationPreferenceViewModel
import app.account3.NotificationPreferenceData
import app.click.BaseFragment
import app.click.ClickDispatcher
import app.click.TextBuilder
import app.click.ToolbarBinder
import app.click.ToolbarData
import app.layout.binding.MarketingDialogBinding
import app.observers.AutoPayUiHelpers
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.selection.ListItem
import app.selection.TextOptionItem
import app.ui.click.DispatchingClickListener
import app.util2.LoadingDialog
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.SessionHolder
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import text.StringUtils

class ProgressFragment : BaseFragment() {
    
    lateinit var binding: MarketingDialogBinding
    lateinit var preferenceData: NotificationPreferenceData
    /**
     * Built once per fragment instance; the null check in onViewCreated keeps it from being
     * rebuilt when the view is created again.
     */
    var emailList: ArrayList<ListItem>? = null
    /**
     * These three items also persist across onViewCreated calls, and each stays null until a
     * notification with its id is read while an email is available.
     */
    var newsEmailItem: ListItem? = null
    var productEmailItem: ListItem? = null
    var rebatesEmailItem: ListItem? = null
    lateinit var notifPreferenceViewModel: NotificationPreferenceViewModel
    var pageSource: String = ""
    /**
     * Never reassigned; preferenceArray and progress both return this same instance, so entries
     * added through one are visible through the other.
     */
    val preferenceUpdates = JSONArray()

    /** preferenceUpdates under the name app.ui.click.DispatchingClickListener (11) uses. */
    val preferenceArray: JSONArray get() = preferenceUpdates
    var listener: DialogCallback? = null

    interface DialogCallback {
        fun onDialogReady(dialog: DialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MarketingDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Create the view model and observe its updates
        notifPreferenceViewModel = androidx.lifecycle.ViewModelProvider(this).get(NotificationPreferenceViewModel::class.java)
        // Both observers use the fragment itself as lifecycle owner.
        notifPreferenceViewModel.events.observe(this, ObserverDispatcher2(this, 3))
        notifPreferenceViewModel.messages.observe(this, ObserverDispatcher(this, 4))
        
        // Read the preference data and fill the email rows
        if (arguments != null) {
            // The !! makes a Bundle without PREFERENCE_DATA_KEY throw here; with no arguments at
            // all preferenceData stays uninitialized and savePreferences throws when it reads it.
            preferenceData = requireArguments().getParcelable<Parcelable>("PREFERENCE_DATA_KEY")!! as NotificationPreferenceData
            
            // Only build the email list once
            if (emailList == null) {
                emailList = ArrayList()
                
                // Each address is added only when it has text, so the list holds zero, one or two
                // items.
                if (ViewUtils.hasText(preferenceData.bounceData.primaryEmail)) {
                    emailList!!.add(TextOptionItem("PrimaryEmail", preferenceData.bounceData.primaryEmail, ""))
                }
                
                if (ViewUtils.hasText(preferenceData.bounceData.secondaryEmail)) {
                    emailList!!.add(TextOptionItem("SecondaryEmail", preferenceData.bounceData.secondaryEmail, ""))
                }
            }
                    
            val notificationItemsSize = preferenceData.notifications.size
            
            // Ids not tested below are ignored; if an id appears more than once, the later entry
            // wins because the views and items are overwritten.
            for (i in 0 until notificationItemsSize) {
                // Id 34 drives the rebates checkbox and text but stores its choice in
                // newsEmailItem.
                if (preferenceData.notifications[i].id == "34") {
                    if (ViewUtils.hasText(preferenceData.notifications[i].value)) {
                        binding.chkRebatesEmail.isChecked = true
                        for (j in emailList!!.indices) {
                            if (StringUtils.equalsIgnoreCase(preferenceData.notifications[i].value, emailList!![j].title, true)) {
                                newsEmailItem = emailList!![j]
                            }
                        }
                        // A stored value matching no email falls back to the first email; with an
                        // empty list the item stays null and the text becomes empty.
                        if (newsEmailItem == null && emailList!!.isNotEmpty()) {
                            newsEmailItem = emailList!![0]
                        }
                        binding.eltRebatesEmail.text = newsEmailItem?.title ?: ""
                    } else {
                        binding.chkRebatesEmail.isChecked = false
                        if (emailList!!.isNotEmpty()) {
                            newsEmailItem = emailList!![0]
                            AutoPayUiHelpers.setDateText(newsEmailItem!!, binding.eltRebatesEmail)
                        }
                    }
                }
                
                // Id 46 follows the same steps for the product checkbox, its text and
                // productEmailItem.
                if (preferenceData.notifications[i].id == "46") {
                    if (ViewUtils.hasText(preferenceData.notifications[i].value)) {
                        binding.chkProductEmail.isChecked = true
                        for (j in emailList!!.indices) {
                            if (StringUtils.equalsIgnoreCase(preferenceData.notifications[i].value, emailList!![j].title, true)) {
                                productEmailItem = emailList!![j]
                            }
                        }
                        if (productEmailItem == null && emailList!!.isNotEmpty()) {
                            productEmailItem = emailList!![0]
                        }
                        binding.eltProductEmail.text = productEmailItem?.title ?: ""
                    } else {
                        binding.chkProductEmail.isChecked = false
                        if (emailList!!.isNotEmpty()) {
                            productEmailItem = emailList!![0]
                            AutoPayUiHelpers.setDateText(productEmailItem!!, binding.eltProductEmail)
                        }
                    }
                }
                
                // Id 50 drives the news checkbox and text but stores its choice in
                // rebatesEmailItem; its unchecked branch writes the first title straight into the
                // text view.
                if (preferenceData.notifications[i].id == "50") {
                    if (ViewUtils.hasText(preferenceData.notifications[i].value)) {
                        binding.chkNewsEmail.isChecked = true
                        for (j in emailList!!.indices) {
                            if (StringUtils.equalsIgnoreCase(preferenceData.notifications[i].value, emailList!![j].title, true)) {
                                rebatesEmailItem = emailList!![j]
                            }
                        }
                        if (rebatesEmailItem == null && emailList!!.isNotEmpty()) {
                            rebatesEmailItem = emailList!![0]
                        }
                        binding.eltNewsEmail.text = rebatesEmailItem?.title ?: ""
                    } else {
                        binding.chkNewsEmail.isChecked = false
                        if (emailList!!.isNotEmpty()) {
                            rebatesEmailItem = emailList!![0]
                            binding.eltNewsEmail.text = rebatesEmailItem!!.title
                        }
                    }
                }
            }
            
            // Each arrow follows the text shown beside it: text equal to the first email's title
            // (ignoring case) uses isPrimaryBounced, any other text uses isSecondaryBounced, and
            // with no emails the arrow is hidden; e.g. with titles [p, s] and text s, the arrow
            // shows only when isSecondaryBounced is true.
            if (emailList!!.isNotEmpty()) {
                if (StringUtils.equalsIgnoreCase(binding.eltRebatesEmail.text.toString(), emailList!![0].title, true)) {
                    binding.icRebatesEmailArrow.visibility = if (preferenceData.bounceData.isPrimaryBounced) View.VISIBLE else View.GONE
                } else {
                    binding.icRebatesEmailArrow.visibility = if (preferenceData.bounceData.isSecondaryBounced) View.VISIBLE else View.GONE
                }
            } else {
                binding.icRebatesEmailArrow.visibility = View.GONE
            }
            
            // Same rule for the product row, and below for the news row.
            if (emailList!!.isNotEmpty()) {
                if (StringUtils.equalsIgnoreCase(binding.eltProductEmail.text.toString(), emailList!![0].title, true)) {
                    binding.icProductEmailArrow.visibility = if (preferenceData.bounceData.isPrimaryBounced) View.VISIBLE else View.GONE
                } else {
                    binding.icProductEmailArrow.visibility = if (preferenceData.bounceData.isSecondaryBounced) View.VISIBLE else View.GONE
                }
            } else {
                binding.icProductEmailArrow.visibility = View.GONE
            }
            
            if (emailList!!.isNotEmpty()) {
                if (StringUtils.equalsIgnoreCase(binding.eltNewsEmail.text.toString(), emailList!![0].title, true)) {
                    binding.icNewsEmailArrow.visibility = if (preferenceData.bounceData.isPrimaryBounced) View.VISIBLE else View.GONE
                } else {
                    binding.icNewsEmailArrow.visibility = if (preferenceData.bounceData.isSecondaryBounced) View.VISIBLE else View.GONE
                }
            } else {
                binding.icNewsEmailArrow.visibility = View.GONE
            }
        }
        
        // Setup toolbar
        val toolbarData = ToolbarData()
        // The back icon text and its accessibility label come from string resources; its click is
        // routed through ClickDispatcher created with this fragment and 14.
        toolbarData.setLeftIcon(
            TextBuilder.getString(R.string.sdge_icon_back, "getString(...)"),
            ClickDispatcher(this, 14),
            1,
            ResourceStrings.getStringRes(R.string.ML_GO_BACK)
        )
        toolbarData.setCenterHeader(
            text = ResourceStrings.getStringRes(R.string.ML_MARKETING_PROGRAMS)
        )
        toolbarData.setToolbarAccessibility(
            ResourceStrings.getStringRes(R.string.ML_MARKETING_PROGRAMS)
        )
        toolbarData.setMargin()
        
        // The toolbar is applied only when the context is an Activity; a null context also skips
        // it.
        if (context is Activity) {
            ToolbarBinder.applyToolbarToView(context as Activity, toolbarData, view)
        }
        
        // Setup button click listener
        binding.btnSave.setOnClickListener(DispatchingClickListener(this, 11))
    }

    // Returns the value only when its checkbox is checked
    /** valueIfChecked under the name app.ui.click.DispatchingClickListener (11) calls. */
    fun formatEmailOrPhone(value: String?, isChecked: Boolean): String? = valueIfChecked(value, isChecked)

    fun valueIfChecked(value: String?, isChecked: Boolean): String? {
        return if (!isChecked) "" else value
    }

    /** The pending preference updates and their save, under the names the dispatcher's save branch uses. */
    val progress: JSONArray get() = preferenceUpdates

    /**
     * Same call as savePreferences under another name.
     */
    fun updateProgress(notificationItems: JSONArray?) = savePreferences(notificationItems)

    /**
     * Reads preferenceData and notifPreferenceViewModel, so it must run after onViewCreated has
     * set both.
     */
    fun savePreferences(notificationItems: JSONArray?) {
        // A blank account number is sent as "0"; e.g. an empty string becomes "0".
        val accountNumber = if (ViewUtils.isBlankText(preferenceData.settings.accountNumber)) "0" else preferenceData.settings.accountNumber
        // The loading dialog is shown only while an activity is attached, but the update request
        // is sent either way.
        if (activity != null) {
            LoadingDialog.showLoading(requireActivity())
        }
        
        // A null array is replaced by an empty JSONArray, so the view model always receives an
        // array.
        notifPreferenceViewModel.updateNotificationPreference(
            SessionHolder.activeAccount.userId,
            SessionHolder.activeAccount.accountId,
            preferenceData.settings.enrolled,
            preferenceData.settings.optedIn,
            preferenceData.settings.optedIn,
            accountNumber,
            preferenceData.settings.paperless,
            preferenceData.settings.contactId,
            preferenceData.settings.phone,
            pageSource,
            preferenceData.settings.email,
            preferenceData.settings.zip,
            notificationItems ?: JSONArray()
        )
    }
}
