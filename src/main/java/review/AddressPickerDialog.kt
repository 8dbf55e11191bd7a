/*
 * Shows a dialog that lists address options in a two-column grid and hands the tapped option, with
 * the dialog itself, to a listener. Callers fill an AddressPickerBuilder, or the simpler Builder,
 * which converts into one. They then call show, which puts the builder into the new fragment's
 * arguments and sets the listener as a plain field. onCreateView inflates the layout and builds
 * the binding. onViewCreated reads the builder back from the arguments, sets up the toolbar and
 * grid, and attaches SelectionOptionAdapter, whose cell clicks call the listener. The binding must
 * exist before onViewCreated uses it, which the fragment lifecycle order provides.
 */
package review

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.BaseFragment
import app.click.TextBuilder
import app.click.ToolbarBinder
import app.click.ToolbarData
import binding.SelectionOptionBinding
import androidx.core.content.ContextCompat
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import view.decoration.GridSpacingDecoration
import app.billing.delegates.DispatchingClickListener
import java.io.Serializable
import appearance.DarkModeState
import app.ui.click.ClickDispatcher
import app.misc.CursorCountMapper
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import views.ViewFinder

class AddressPickerDialog : BaseFragment() {
    companion object {
        /** The value the dispatcher's close branch (app.ui.click.ClickDispatcher 3) reads first. */
        const val DEFAULT_VALUE = 0
    }


    /**
     * Set in onCreateView and read in onViewCreated; reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SelectionOptionBinding
    /**
     * Column count shared by the GridLayoutManager and the spacing decoration, so both work with
     * the same two columns.
     */
    private val spanCount = 2

    /**
     * Filled from the arguments in onViewCreated. It stays null when there are no arguments or
     * nothing under the key, and then the header is empty and no adapter is set.
     */
    private var builder: AddressPickerBuilder? = null
    /**
     * Assigned by AddressPickerBuilder.show before the dialog is shown; it is not kept in the
     * arguments, so only this instance holds it.
     */
    private var listener: OptionSelectionListener? = null

    /** The picker's settings (builder), under the name the option click dispatcher reads. */
    val config: AddressPickerBuilder?
        get() = builder

    /** The listener set by show(), under the name the option click dispatcher calls. */
    val optionClickListener: OptionSelectionListener?
        get() = listener

    /** Closes the picker (dismiss), under the name the option click dispatcher calls. */
    fun closePicker() = dismiss()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.selection_option_dialog, container, false)
        val layout = root as CoordinatorLayout
        // missingId always names the view being looked up next, so the exception reports the first
        // lookup that failed. For example, if the list is found but txtDescription1 is not, the
        // message names txtDescription1.
        var missingId = R.id.rcvOptionList
        val rcvOptionList = ViewFinder.findChildViewById(root, R.id.rcvOptionList) as RecyclerView?

        if (rcvOptionList != null) {
            missingId = R.id.txtDescription1
            val txtDescription1 = ViewFinder.findChildViewById(root, R.id.txtDescription1) as SCMTextView?

            if (txtDescription1 != null) {
                // The CoordinatorLayout root fills both of the binding's first two slots.
                binding = SelectionOptionBinding(layout, layout, rcvOptionList, txtDescription1)
                return layout
            }
        }

        // Reached only when one of the two lookups returned null.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(missingId)}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            // The key is checked before the cast so that an absent entry gives a null builder
            // instead of a failed cast of null to the non-null type.
            builder = if (arguments?.getSerializable("BUNDLE_DATA_KEY") != null) {
                requireArguments().getSerializable("BUNDLE_DATA_KEY") as AddressPickerBuilder
            } else {
                null
            }
        }

        // Toolbar setup
        val toolbarData = ToolbarData()
        // The back icon dismisses the picker; the 1 and the go-back string are handed to
        // ToolbarData unchanged.
        toolbarData.setLeftIcon(
            SessionUtils.getStringResource(R.string.sdge_icon_back),
            View.OnClickListener { dismiss() },
            1,
            SessionUtils.Helpers.getStringRes(R.string.ML_GO_BACK)
        )
        // A null builder or null title gives an empty header and empty accessibility text.
        toolbarData.setCenterHeader(builder?.title ?: "")
        toolbarData.setToolbarAccessibility(builder?.title ?: "")
        toolbarData.setMargin()

        (context as? Activity)?.let {
            // The toolbar is bound only when the context is an Activity; otherwise no toolbar data
            // is applied to the view.
            ToolbarBinder.applyToolbarToView(it, toolbarData, view)
        }

        // RecyclerView setup
        binding.rcvOptionList.apply {
            // Tells RecyclerView that its own size does not depend on the adapter contents, so
            // item changes need not re-measure it.
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false)
            this.overScrollMode = android.view.View.OVER_SCROLL_NEVER

            // The margin_10dp dimension is turned into an Int with toInt, which drops any fraction
            // before it becomes the grid spacing.
            addItemDecoration(
                GridSpacingDecoration(
                    spanCount,
                    CursorCountMapper.getDimensionValue(R.dimen.margin_10dp).toInt(),
                    false
                )
            )
        }

        builder?.let {
            binding.txtDescription1.text = it.description
            // A builder with null options shows an empty grid with zero items instead of failing.
            val options = it.options ?: arrayListOf()
            // The adapter receives the builder's list itself, not a copy, and is set only while a
            // context is attached.
            context?.let { it1 -> binding.rcvOptionList.adapter = SelectionOptionAdapter(it1, options) }
        }
    }

    // Data Model
    open class AddressOption(
        var value: String, // Option value
        var title: String, // Option display title
        var titleColor: Int = if (DarkModeState.isDarkModeEnabled) GlobalAccess.getAppContext()
            .let { context -> ContextCompat.getColor(context, R.color.white) }
        else GlobalAccess.getAppContext()
            .let { context -> ContextCompat.getColor(context, R.color.textColorBlack1) },
        var subtitle: String, // Option display subtitle
        var subtitleColor: Int = if (DarkModeState.isDarkModeEnabled) GlobalAccess.getAppContext()
            .let { context -> ContextCompat.getColor(context, R.color.white) }
        else GlobalAccess.getAppContext()
            .let { context -> ContextCompat.getColor(context, R.color.textColorBlack1) }
    ) : Serializable {
        /** An option with its icon glyph as title and its text as subtitle, in the default colours. */
        constructor(value: String, title: String, text: String) : this(value, title, subtitle = text)
    }

    /**
     * Binds each AddressOption to a common_selection_cell, putting the title into the icon view
     * and the subtitle into the label view, each with its own colour. Being inner, its click
     * handler reaches the dialog's listener.
     */
    inner class SelectionOptionAdapter(context: Context?, optionListItem: ArrayList<AddressOption>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: ArrayList<AddressOption> = optionListItem
        var inflater: LayoutInflater? = LayoutInflater.from(context)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as OptionViewHolder).apply {
                val item = items[position]
                // background is lazy per holder, so each holder creates its highlight drawable on
                // its first bind and reuses it when rebound to other items.
                itemView.background = background.value
                icon.text = item.title
                icon.setTextColor(item.titleColor)
                label.text = item.subtitle
                label.setTextColor(item.subtitleColor)
                // The listener is read when the tap happens, and with no listener the tap does
                // nothing. The picker does not dismiss itself here, so closing is up to the
                // receiver, which gets the dialog.
                itemView.setOnClickListener { listener?.onOptionSelected(item, this@AddressPickerDialog) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater!!.inflate(R.layout.common_selection_cell, null)
            return OptionViewHolder(itemView)
        }

        override fun getItemCount(): Int = items.size

        inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * icModuleIcon shows the option's title and tvModuleName shows its subtitle.
             */
            var icon: TextView = view.findViewById(R.id.icModuleIcon)
            var label: TextView = view.findViewById(R.id.tvModuleName)
            val background: Lazy<Drawable> = lazy { PhoneFormatter.createHighlightDrawable(view.context) }
        }
    }

    /**
     * Receives the picked option together with the picker, so the receiver can close it.
     */
    interface OptionSelectionListener {
        fun onOptionSelected(option: AddressOption, dialog: DialogFragment)

        /** onOptionSelected under the name the option click dispatcher calls. */
        fun onOptionClick(option: AddressOption, dialog: DialogFragment) = onOptionSelected(option, dialog)
    }

    /**
     * Serializable settings object that show places in the new dialog's arguments; its setters
     * return this for chaining.
     */
    class AddressPickerBuilder : Serializable {
        @JvmField
        var options: ArrayList<AddressOption>? = null
        @JvmField
        var title: String? = ""
        @JvmField
        var description: String? = ""
        /**
         * In this file it is read only through dismissOnSelection and set by setCancelable or
         * Builder.show.
         */
        @JvmField
        var dismissible = true

        /** Whether picking an option closes the picker (dismissible), under the name the dispatcher reads. */
        val dismissOnSelection: Boolean
            get() = dismissible

        fun setTitle(title: String?): AddressPickerBuilder = this.apply {
            this.title = title
        }

        fun setDescription(description: String?): AddressPickerBuilder = this.apply {
            this.description = description
        }

        /** setDescription under the name the dispatchers and service dialogs call: the text under the title. */
        fun setMessage(message: String?): AddressPickerBuilder = setDescription(message)

        /** Whether the caller wants a footer row under the options; this picker has none, so it is only recorded. */
        @JvmField
        var showFooter = false

        fun setShowFooter(show: Boolean): AddressPickerBuilder = this.apply {
            this.showFooter = show
        }

        /** setOptions for the service dialogs' option lists. */
        fun setOptions(options: MutableList<AddressOption>?): AddressPickerBuilder = this.apply {
            // Copies the given list into a new ArrayList, so later changes to the caller's list do
            // not reach the picker; null clears the options.
            this.options = options?.let { ArrayList(it) }
        }

        /** setOptions under the name the stop-service appliance question calls. */
        fun setItems(items: MutableList<AddressOption>?): AddressPickerBuilder = setOptions(items)

        /** Whether tapping outside closes the picker (dismissible), under the name the service dialogs call. */
        fun setCancelable(cancelable: Boolean): AddressPickerBuilder = this.apply {
            this.dismissible = cancelable
        }

        /**
         * Stores the given ArrayList itself. Kotlin picks this overload for an ArrayList argument
         * as the more specific type, so only other MutableList types go through the copying
         * overload.
         */
        fun setOptions(options: ArrayList<AddressOption>?): AddressPickerBuilder = this.apply {
            this.options = options
        }

        /**
         * Each call creates a new dialog. The builder goes into its arguments and the listener is
         * set directly on the fragment. The dialog is then shown under the tag
         * SelectionOptionDialog.
         */
        fun show(fragmentManager: FragmentManager, listener: OptionSelectionListener?) {
            val optionDialog = AddressPickerDialog().apply {
                val bundle = Bundle().apply {
                    putSerializable("BUNDLE_DATA_KEY", this@AddressPickerBuilder)
                }
                arguments = bundle
            }
            optionDialog.listener = listener
            optionDialog.show(fragmentManager, "SelectionOptionDialog")
        }
    }

    /** An option as app.ui.click.ClickDispatcher2 (14) builds it: value, icon text and label. */
    class Option(value: String, icon: String, title: String) : AddressOption(value, icon, subtitle = title)

    /** The picker's settings as app.ui.click.ClickDispatcher2 (14) fills them. */
    class Builder {
        var title: String? = ""
        var subtitle: String? = ""
        var options: ArrayList<Option>? = null
        var isCancelable = true

        /**
         * Converts into an AddressPickerBuilder. The subtitle becomes the description, and the
         * Option list is copied into an ArrayList<AddressOption>, which works because Option
         * extends AddressOption. isCancelable is written straight into dismissible.
         */
        fun show(fragmentManager: FragmentManager, listener: OptionSelectionListener?) {
            val builder = AddressPickerBuilder()
                .setTitle(title)
                .setDescription(subtitle)
                .setOptions(options?.let { ArrayList<AddressOption>(it) })
            builder.dismissible = isCancelable
            builder.show(fragmentManager, listener)
        }
    }
}
