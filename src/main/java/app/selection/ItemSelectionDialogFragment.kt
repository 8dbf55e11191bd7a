/*
 * Shows a dialog listing ListItem options and lets the user pick one item or, in multi-choice
 * mode, several, with an optional search field above the list. Builder packs titles, options and
 * the preselection into the fragment's arguments and assigns listeners directly on the instance.
 * onCreateView checks the layout. onViewCreated unpacks the arguments, builds the toolbar and
 * wires the RecyclerView to an OptionItemAdapter. Taps come back through onItemSelected, which
 * edits selectedItems and refreshes the adapter. Typing filters the adapter through
 * SearchQueryListener, and dismissal is reported to a listener taken from setOnDismissed or the
 * parent fragment.
 */
package app.selection

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.BaseFragment
import app.click.ClickDispatcher2
import app.click.DispatchClickListener
import app.click.TextBuilder
import app.click.ToolbarBinder
import app.click.ToolbarData
import app.layout.binding.HeaderBinding
import app.misc.CursorCountMapper
import app.util2.SessionUtils
import app.util2.hasText
import app.util2.hide
import app.util2.show
import views.ViewFinder as ViewLookup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R
import view.decoration.SpacingDecoration
import java.util.ArrayList

class ItemSelectionDialogFragment private constructor() : BaseFragment(), ItemSelectListener {

    companion object {
        const val NO_FLAGS = 0
    }

    /** The constructor the dispatchers call: Kotlin's synthetic one, with its marker passed as null. */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Any?) : this()

    /** singleChoiceListener under the name the dispatchers set. */
    var listener: ItemSelectListener?
        get() = singleChoiceListener
        set(value) {
            singleChoiceListener = value
        }

    /** singleChoiceListener under the name the mailing-address screen sets. */
    var itemSelectListener: ItemSelectListener?
        get() = singleChoiceListener
        set(value) {
            singleChoiceListener = value
        }

    /** singleChoiceListener under the name the dispatchers' single-choice branches set. */
    var selectionListener: ItemSelectListener?
        get() = singleChoiceListener
        set(value) {
            singleChoiceListener = value
        }

    /** cancelListener under the name two dispatcher branches set. */
    var itemCallback: CancelListener?
        get() = cancelListener
        set(value) {
            cancelListener = value
        }

    private var pageTitle = ""
    private var buttonTitle = ""
    private var searchHint = ""
    var multiChoice: Boolean = false
    private var searchEnabled: Boolean = false
    /**
     * Replaced from the arguments in onViewCreated; until then it is an empty list.
     */
    private var optionItems = ArrayList<ListItem>()
    /**
     * Holds the current choice. In single-choice mode it has at most one entry; onItemSelected
     * changes it in place rather than replacing it.
     */
    var selectedItems = ArrayList<ListItem>()

    /**
     * The listener fields are set on the instance and are not written to the arguments Bundle, so
     * only the instance the Builder created carries them.
     */
    var singleChoiceListener: ItemSelectListener? = null
    var multiChoiceListener: FilterListener? = null
    var cancelListener: CancelListener? = null
    /**
     * Assigned in onViewCreated; SearchQueryListener reads it, so any search callback that runs
     * before the view is created would hit an uninitialized lateinit.
     */
    lateinit var itemAdapter: OptionItemAdapter
    /**
     * Holds this fragment so that text changes can reach itemAdapter.
     */
    private val queryListener = SearchQueryListener(this)
    private var dismissListener: OnItemSelectionDialogDismissListener? = null
    private var optionList: RecyclerView? = null
    private var searchView: SearchView? = null
    lateinit var binding: HeaderBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_item_selection_dialog, container, false)
        // Binds the required child views; the id of the first missing one is reported
        var missingId = R.id.btnDone
        val doneButton = ViewLookup.findChildViewById(rootView, R.id.btnDone) as SCMButton?
        if (doneButton != null) {
            val layout = rootView as CoordinatorLayout
            missingId = R.id.rvOptionItem
            val optionRecycler = ViewLookup.findChildViewById(rootView, R.id.rvOptionItem) as RecyclerView?
            if (optionRecycler != null) {
                missingId = R.id.searchView
                val searchField = ViewLookup.findChildViewById(rootView, R.id.searchView) as SearchView?
                if (searchField != null) {
                    // The coordinator root is passed twice because it fills two slots of
                    // HeaderBinding.
                    binding = HeaderBinding(layout, doneButton, layout, optionRecycler, searchField, 1)
                    return layout
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        // Fails fast with the resource name of the first absent view, for example the name of
        // btnDone when the layout lacks the done button.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume; by then the dialog exists, and dialog is null when the fragment is
        // not shown as a dialog.
        dialog?.setOnKeyListener(DialogBackKeyListener(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments are read first because the toolbar, search field and adapter below all
        // depend on them; with no arguments the defaults of the fields stand.
        arguments?.let {
            pageTitle = it.getString("extra_page_title", "")
            buttonTitle = it.getString("extra_button_title", "")
            searchHint = it.getString("extra_search_hint", "")
            it.getInt("extra_nav_button_style")
            multiChoice = it.getBoolean("extra_is_multi_choice", false)
            searchEnabled = it.getBoolean("extra_enable_search", false)
            optionItems =
                it.getParcelableArrayList<ListItem>("extra_option_items") ?: ArrayList()
            selectedItems =
                it.getParcelableArrayList<ListItem>("extra_selected_items") ?: ArrayList()
        }

        val builder = ToolbarData()
            .setLeftIcon(
                TextBuilder.getString2(R.string.sdge_icon_back, "getString(...)"),
                DispatchClickListener(this, 1),
                1,
                SessionUtils.getStringRes(R.string.ML_GO_BACK)
            )
            .setCenterHeader(centerText = pageTitle)
            .setToolbarAccessibility(toolBarAccessibilityText = pageTitle)
            .setMargin()

        ToolbarBinder.applyToolbarToView(
            activity = context as Activity,
            toolbarData = builder,
            view = view
        )

        buttonTitle.length

        optionList = view.findViewById(R.id.rvOptionItem)
        searchView = view.findViewById(R.id.searchView)
        // The Builder always writes false for extra_enable_search, so dialogs built through it
        // keep the search field hidden.
        if (searchEnabled) {
            searchView?.show()
            // A blank hint leaves the SearchView's own hint in place.
            if (searchHint.hasText()) searchView?.queryHint = searchHint
            searchView?.setOnQueryTextListener(queryListener)
        } else {
            searchView?.hide()
        }

        view.findViewById<Button>(R.id.btnDone)?.setOnClickListener(ClickDispatcher2(this, 1))

        val layoutManager = LinearLayoutManager(context)
        optionList?.layoutManager = layoutManager
        // The adapter gets the same selectedItems object that onItemSelected later changes,
        // together with this fragment as its selection listener.
        itemAdapter = OptionItemAdapter(optionItems, selectedItems, this, multiChoice)

        optionList?.addItemDecoration(
            SpacingDecoration(
                spacing = CursorCountMapper.getDimensionValue(R.dimen.margin_16dp).toInt()
            )
        )

        optionList?.adapter = itemAdapter
    }

    /** The done button's confirmation: the choice is kept and the dialog closes (listeners are told by the caller). */
    fun confirmSelection() {
        dismiss()
    }

    /**
     * Handle selection of an item in the list. If multiChoice is true, selection and de-selection of
     * any number of items is supported. If false, only one item can be selected at any given time.
     * @param item item that was toggled
     */
    override fun onItemSelected(item: ListItem) {
        // In single-choice mode, re-tapping the selected item changes nothing. In multi-choice
        // mode it deselects the item: with [A, B] selected, tapping A leaves [B].
        if (selectedItems.contains(item)) {
            if (multiChoice) {
                selectedItems.remove(item)
            }
        } else {
            // In single-choice mode the old choice is cleared before adding, so with [A] selected,
            // tapping B leaves [B].
            if (!multiChoice) {
                selectedItems.clear()
            }
            selectedItems.add(item)
        }
        // The whole list is refreshed because in single-choice mode a tap can change two rows.
        itemAdapter.notifyDataSetChanged()
    }

    /**
     * Builder with convenience methods for creating an instance of [ItemSelectionDialogFragment]
     */
    class Builder {
        private var pageTitle = ""
        /** The page title, under the name the technician picker sets. */
        var title: String
            get() = pageTitle
            set(value) {
                pageTitle = value
            }
        var buttonTitle = SessionUtils.getStringRes(R.string.ML_DONE)
        private var searchHint = ""
        private var selectedItems = ArrayList<ListItem>()
        /**
         * Nullable, but nothing in the Builder sets it to null, so the throw in show is reached
         * only if that changes.
         */
        private var optionItems: ArrayList<ListItem>? = ArrayList()
        private var multiChoice = false
        private var navStyle = 1
        private var singleChoiceListener: ItemSelectListener? = null
        private var multiChoiceListener: FilterListener? = null
        private var cancelListener: CancelListener? = null

        /**
         * Sets the title on the header
         * @param title title text
         * @return builder instance
         */
        /** Style of the dialog's navigation button (extra_nav_button_style). */
        fun setNavigationButtonStyle(style: Int): Builder {
            this.navStyle = style
            return this
        }

        /** Told when the user cancels the dialog. */
        fun setOnCancelEventListener(listener: CancelListener?): Builder {
            this.cancelListener = listener
            return this
        }

        fun setTitle(title: String): Builder {
            this.pageTitle = title
            return this
        }

        /**
         * Set the list of options
         * @param options full list of options
         * @param selectionListener if provided, will be used when a user selects an option
         * @param initiallySelected the initially selected option
         * @param cancelListener if provided, will be used when a user cancels selection dialog
         */
        fun setOptions(
            options: ArrayList<ListItem>,
            selectionListener: ItemSelectListener? = null,
            initiallySelected: ListItem? = null,
            cancelListener: CancelListener? = null
        ): Builder {
            this.optionItems = options
            // A null initiallySelected keeps any earlier preselection rather than clearing it.
            initiallySelected?.let { this.selectedItems = arrayListOf(it) }
            this.singleChoiceListener = selectionListener
            this.cancelListener = cancelListener
            // setOptions always switches back to single choice; no Builder method sets multiChoice
            // to true.
            this.multiChoice = false
            return this
        }

        fun show(manager: FragmentManager) {
            optionItems?.let {
                // Inside apply, unqualified names such as arguments and singleChoiceListener
                // resolve to the new fragment, while this@Builder picks the builder's values.
                ItemSelectionDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("extra_page_title", this@Builder.pageTitle)
                        putString("extra_button_title", this@Builder.buttonTitle)
                        putParcelableArrayList("extra_option_items", this@Builder.optionItems)
                        putParcelableArrayList("extra_selected_items", this@Builder.selectedItems)
                        putBoolean("extra_is_multi_choice", this@Builder.multiChoice)

                        putInt("extra_nav_button_style", this@Builder.navStyle)
                        putBoolean("extra_enable_search", false)
                        putString("extra_search_hint", this@Builder.searchHint)
                    }
                    // Only the listener for the current mode is copied. Because multiChoice is
                    // false here, singleChoiceListener is the one passed on.
                    if (this@Builder.multiChoice) {
                        multiChoiceListener = this@Builder.multiChoiceListener
                    } else {
                        singleChoiceListener = this@Builder.singleChoiceListener
                    }
                    cancelListener = this@Builder.cancelListener
                }.show(manager, "ItemSelectionDialogFragment")
            } ?: throw IllegalArgumentException("Option items list can not be empty.")
        }
    }

    /** Runs [listener] when the dialog is dismissed. */
    fun setOnDismissed(listener: () -> Unit) {
        // The lambda is wrapped so that it can share the field that onAttach fills from the parent
        // fragment.
        dismissListener = object : OnItemSelectionDialogDismissListener {
            override fun onItemSelectionDismissed(dialog: DialogInterface) = listener()
        }
    }

    interface OnItemSelectionDialogDismissListener {
        fun onItemSelectionDismissed(dialog: DialogInterface)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        parentFragment.let {
            // When the parent fragment implements the interface, it replaces a listener that
            // setOnDismissed set before attaching.
            if (it is OnItemSelectionDialogDismissListener) dismissListener = it
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after the base dismissal, once for each dismissal.
        dismissListener?.onItemSelectionDismissed(dialog)
    }
}
