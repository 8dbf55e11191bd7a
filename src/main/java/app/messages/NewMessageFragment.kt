/*
 * Builds and drives the new-message form. onCreateView binds every required view into an
 * EditFormBinding, and onViewCreated fills the topic menu, loads service addresses for a logged-in
 * session and sets up each field and button. Picker results come back through onActivityResult:
 * code 1002 passes a FilterItem to onAddressSelected, and REQUEST_MEDIA_PICKER appends picked
 * images to attachments. The attachments list is shared with AttachmentActionListener, so each
 * change is followed by an adapter notification and a label update. onCreateView must run before
 * anything reads binding, since it is lateinit.
 */
package app.messages

import app.click.ActionClickListener2
import app.click.BaseFragment2
import app.click.TextBuilder
import app.click.ToolbarData
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.pelnelio.sdgeemr.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import app.observers.ClickDispatcher2
import app.selection.ItemSelectListener
import app.selection.ListItem
import app.selection.TextOptionItem
import app.listeners.DispatchingClickListener
import events.InviteUserViewModel
import app.cache.PreferenceStore
import app.sample.SampleMedia
import app.account.ServiceAddress
import app.cache.tasks.LoadServiceAddressTask
import app.list.AttachmentAdapter
import textinput.TextFieldBuilder
import textinput.applyEndIcon
import textinput.maxLength
import textinput.mask
import textinput.hint
import app.util2.SessionUtils as ResourceStrings
import app.util2.ViewUtils
import app.layout.binding.ButtonBarBinding
import app.layout.binding.EditFormBinding
import app.layout.binding.FieldRowBinding
import app.ui.click.ButtonClickListener
import app.ui.click.IndexedClickListener
import app.model4.FilterItem
import logging.ErrorLogger
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class NewMessageFragment : BaseFragment2() {


    /**
     * May be null; the notify calls made through it here and in AttachmentActionListener are then
     * skipped by ?., while the attachments list still changes.
     */
    var attachmentAdapter: AttachmentAdapter? = null
    /**
     * Assigned only in onCreateView once every required view is found; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: EditFormBinding

    /**
     * Built in onViewCreated only while the fragment has an activity, so it stays null otherwise.
     */
    var messageField: TextFieldBuilder? = null

    /**
     * Filled in onViewCreated with one type 1 FilterItem per loaded entry, and only the first
     * entry is marked selected.
     */
    var addressList: ArrayList<FilterItem>? = null
    var serviceAccountField: TextFieldBuilder? = null
    private val serviceAccountClickListener = ActionClickListener2(this, 6)

    var topicField: TextFieldBuilder? = null

    private val topicClickListener = ClickDispatcher2(this, 10)
    var selectedTopic: ListItem? = null
    /**
     * Stores the chosen topic and shows its title; the text update is skipped if topicField was
     * never built.
     */
    val topicSelectListener = object : ItemSelectListener {
        override fun onItemSelected(item: ListItem) {
            selectedTopic = item
            topicField?.setText(item.getTitle())
        }
    }

    /**
     * Lazy, so one instance is created on first use and every later read of viewModel returns that
     * same one.
     */
    private val attachmentActionListener by lazy { AttachmentActionListener(this) }

    /** The attachment rows' listener, as the add-attachment click hands it to the adapter. */
    val viewModel: attachment.AttachmentListener
        get() = attachmentActionListener

    /** Redraws the attachment label after a row was added. */
    fun refreshAttachmentList() = updateAttachmentsLabel()
    /**
     * Rebuilt in onViewCreated by clearing and refilling, so re-creating the view does not
     * duplicate entries.
     */
    val menuItems = ArrayList<ListItem>()

    /**
     * Lives as long as the fragment instance, and onViewCreated prefers it over the default entry
     * of addressList.
     */
    var selectedAddress: FilterItem? = null

    /**
     * The indices passed to the adapter's notify calls are positions in this list.
     */
    val attachments: ArrayList<SampleMedia> = ArrayList()

    override fun setupViewModel() {
        // Gets the InviteUserViewModel scoped to this fragment, creating it on first call; the
        // result is not kept.
        ViewModelProvider(this)[InviteUserViewModel::class.java]
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** The request code under which the attachment row opens the media picker. */
        const val REQUEST_MEDIA_PICKER = 1003
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK is ignored, so a cancelled picker leaves the form
        // unchanged.
        if (resultCode != Activity.RESULT_OK)
            return

        when (requestCode) {
            1002 -> {
                // With no Intent, null is passed and onAddressSelected returns without changes.
                onAddressSelected(
                    if (data != null) data.getSerializableExtra("SELECTED_ITEM_KEY") as FilterItem else null
                )
            }
            REQUEST_MEDIA_PICKER -> {
                // Each picked image becomes one attachment row, named after its content URI.
                val uris = data?.getParcelableArrayListExtra<Uri>(MediaPickerActivity.EXTRA_MEDIA_URIS) ?: return
                for (uri in uris) {
                    attachments.add(SampleMedia().apply { imageUrl = uri.toString(); fileName = uri.lastPathSegment ?: "" })
                    // Each insert goes at the new last index, e.g. with 2 existing rows and 3
                    // picked images the inserts are at 2, 3 and 4.
                    attachmentAdapter?.notifyItemInserted(attachments.size - 1)
                }
                // Refreshed once after all inserts; once any image is added the list is non-empty
                // and the label shows the add-another string.
                refreshAttachmentList()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_new_message, container, false)
        // The root serves as both root and coordinator argument of EditFormBinding.
        val rootLayout = view as CoordinatorLayout
        // Id of the last view looked up, reported when that view is missing
        var missingId = R.id.eltMessage
        // Each id is recorded before its search, so an early return@lookup leaves missingId naming
        // the absent view, which the throw after this block reports.
        run lookup@{
            val messageInput =
                ViewBindings.findChildViewById<ExSCMEditText>(view, R.id.eltMessage) ?: return@lookup
            missingId = R.id.eltMessageTopic
            val topicInput =
                ViewBindings.findChildViewById<ExSCMTextView>(view, R.id.eltMessageTopic) ?: return@lookup
            missingId = R.id.eltPhone
            val phoneInput =
                ViewBindings.findChildViewById<ExSCMEditText>(view, R.id.eltPhone) ?: return@lookup
            missingId = R.id.eltServiceAccount
            val serviceAccountInput =
                ViewBindings.findChildViewById<ExSCMTextView>(view, R.id.eltServiceAccount) ?: return@lookup
            missingId = R.id.eltSubject
            val subjectInput =
                ViewBindings.findChildViewById<ExSCMEditText>(view, R.id.eltSubject) ?: return@lookup
            missingId = R.id.includeAddAttachmentCell
            val attachmentCellView =
                ViewBindings.findChildViewById<View>(view, R.id.includeAddAttachmentCell) ?: return@lookup
            // The cell's two children are searched inside the cell view and report through
            // cellMissingId, throwing inside this block.
            var cellMissingId = R.id.btnViewAttachment
            val viewAttachmentButton =
                ViewBindings.findChildViewById<IconTextView>(attachmentCellView, R.id.btnViewAttachment)
            // If the button is missing, cellMissingId keeps its id; if only the label is missing,
            // it becomes tvAddAttachment.
            if (viewAttachmentButton != null) {
                val cellLayout = attachmentCellView as LinearLayout
                val attachmentLabel =
                    ViewBindings.findChildViewById<SCMTextView>(attachmentCellView, R.id.tvAddAttachment)
                if (attachmentLabel != null) {
                    val attachmentCell =
                        FieldRowBinding(cellLayout, viewAttachmentButton, cellLayout, attachmentLabel)
                    missingId = R.id.includeLayoutBottomButton
                    val buttonBarView =
                        ViewBindings.findChildViewById<View>(view, R.id.includeLayoutBottomButton) ?: return@lookup
                    val buttonBar = ButtonBarBinding.bindButtons(buttonBarView)
                    missingId = R.id.llAttachmentContainer
                    val attachmentContainer =
                        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.llAttachmentContainer)
                            ?: return@lookup
                    missingId = R.id.rcvAttachments
                    val attachmentList =
                        ViewBindings.findChildViewById<RecyclerView>(view, R.id.rcvAttachments) ?: return@lookup
                    // Reached only when every view was found; the return below skips both throws.
                    binding = EditFormBinding(
                        rootLayout,
                        rootLayout,
                        messageInput,
                        topicInput,
                        phoneInput,
                        serviceAccountInput,
                        subjectInput,
                        attachmentCell,
                        buttonBar,
                        attachmentContainer,
                        attachmentList
                    )
                    return rootLayout
                }
                cellMissingId = R.id.tvAddAttachment
            }
            // Either missing cell child ends here, e.g. a found button with no label reports
            // tvAddAttachment.
            val resourceName = attachmentCellView.resources.getResourceName(cellMissingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun updateAttachmentsLabel() {
        // With 0 attachments the add-attachment string is shown and with 1 or more the add-another
        // string; nothing changes if the cell has no label view.
        binding.fieldRow.attachmentLabel?.text = if (attachments.isEmpty())
            ResourceStrings.getStringRes(R.string.ML_AddAttachment)
        else GlobalAccess.getInstance().resources.getString(R.string.add_another_attachment)
    }

    // Theme's primary text color, or -1 when the attribute does not resolve to a color
    private fun primaryTextColor(): Int {
        val context = requireContext()
        val value = TypedValue()
        // The true flag follows references, so an attribute that points to a color resource yields
        // the resolved color.
        context.theme.resolveAttribute(R.attr.scmTextColorPrimary, value, true)
        val type = value.type
        return if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated on each view creation, so addresses from an earlier view are dropped before
        // reloading.
        addressList = ArrayList()
        // Without a logged-in session addressList stays empty, and no default address is chosen
        // below.
        if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            val executor = Executors.newSingleThreadExecutor()
            // The task runs on its own thread, but get() blocks the calling thread until it ends;
            // shutdown only refuses new tasks and lets this one finish.
            val mFuture = executor.submit(LoadServiceAddressTask)
            executor.shutdown()
            val list = (try {
                mFuture.get()
            } catch (ex: InterruptedException) {
                ErrorLogger.log(ex)
                ArrayList<Any?>()
            } catch (ex: ExecutionException) {
                ErrorLogger.log(ex)
                ArrayList<Any?>()
            }) as ArrayList<*>

            // The first entry is marked selected, e.g. three entries get the flags true, false,
            // false.
            for (index in list.indices) {
                addressList?.add(FilterItem(1, list[index], index == 0))
            }
        }
        val resource = ResourceStrings.Helpers
        // Cleared first so that repeated onViewCreated calls do not append a second copy.
        menuItems.clear()
        val items = arrayListOf<ListItem>().apply {
            add(TextOptionItem("Outage", resource.getLabel(R.string.ML_DASHBOARD_Anchor_Outages), null))
            add(TextOptionItem("Rebates", resource.getLabel(R.string.ML_Rebates), null))
            add(TextOptionItem("Billing", resource.getLabel(R.string.ML_BILLING_Navigation_BillDashboard), null))
            add(TextOptionItem("Programs", resource.getLabel(R.string.ML_Programs), null))
            add(TextOptionItem("WaterWaste", "Water Waste", null))
            add(TextOptionItem("MeterReading", "Meter Reading", null))
            add(TextOptionItem("WaterTheft", "Water Theft", null))
        }
        TextBuilder.addItem("DRPrograms", "DR Programs", null, items)
        menuItems.addAll(items)
        // When there is no activity the field wrappers are not built, and the later ?. calls on
        // them do nothing.
        if (activity != null) {
            serviceAccountField = TextFieldBuilder(requireActivity(), binding.secondTextView).apply {
                applyInputType(1)
                setClickListener(serviceAccountClickListener)
                applyEndIcon(
                    GlobalAccess.getInstance().resources.getString(R.string.sdge_arrow_right),
                    tintColor = primaryTextColor()
                )
            }

            // Not stored; the wrapper is needed only to set up the phone input.
            TextFieldBuilder(requireActivity(), binding.secondEditText).apply {
                applyInputType(6)
                mask = "(###) ###-####"
                maxLength = 10
            }
            topicField = TextFieldBuilder(requireActivity(), binding.firstTextView).apply {
                applyInputType(1)
                setClickListener(topicClickListener)
                applyEndIcon(
                    GlobalAccess.getInstance().resources.getString(R.string.sdge_arrow_right),
                    tintColor = primaryTextColor()
                )
            }
            TextFieldBuilder(requireActivity(), binding.thirdEditText).apply {
                applyInputType(1)
            }

            messageField = TextFieldBuilder(requireActivity(), binding.firstEditText).apply {
                applyInputType(9)
                hint = "Your Message"
            }
            // Set through the wrapper's editText after it is built, so the message box shows 4 to
            // 6 lines.
            messageField?.editText?.minLines = 4
            messageField?.editText?.maxLines = 6
        }
        // A previously chosen address wins; otherwise the entry flagged during loading is used,
        // and when nothing was loaded the field stays empty.
        with(selectedAddress ?: addressList?.find { it.isSelected }) {
            onAddressSelected(this)
        }
        (binding.buttonBar.view as SCMButton).text = resource.getLabel(R.string.ML_OTP_Btn_Submit)
        binding.buttonBar.cancelButton?.text = resource.getLabel(R.string.ML_OTP_Btn_Cancel)
        (binding.buttonBar.view as SCMButton).setOnClickListener(IndexedClickListener(this, 8))
        binding.buttonBar.cancelButton.setOnClickListener(ButtonClickListener(this, 8))

        // Only an existing cell root gets the highlight background and the click listener.
        binding.fieldRow.root?.let { ViewUtils.setHighlightBackground(it) }
        binding.fieldRow.root?.setOnClickListener(DispatchingClickListener(this, 8))
    }

    override fun buildHeader(): ToolbarData? = toolbarData()

    override fun toolbarData(): ToolbarData? {
        // Returns null when nested in a parent fragment, so only a top-level instance supplies its
        // own toolbar.
        if (parentFragment != null)
            return null

        return createToolbarData("New Message")
    }

    override fun onViewDestroyed() {
    }

    fun onAddressSelected(selection: FilterItem?) {
        // A null selection is ignored and the previous address is kept.
        if (selection == null) return
        this.selectedAddress = selection
        // Only type 1 items, as built from the loaded list, update the field; their item is cast
        // to ServiceAddress and shown through toString.
        if (selection.type == 1) {
            serviceAccountField?.setText((selection.item as ServiceAddress).toString())
        }
    }
}
