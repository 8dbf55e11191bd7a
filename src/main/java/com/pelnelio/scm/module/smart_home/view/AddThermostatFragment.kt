/*
 * Shows a thermostat control screen built from a chosen list item and a ThermostatOptions
 * snapshot, both read from the fragment arguments. createArgs writes the bundle that onViewCreated
 * reads back, with the options stored as a JSON string. Clicks on the cards, the arc view and the
 * toolbar icon go to listener objects that each hold this fragment and an integer code.
 * updateCardStates is the single repaint path: it colours the four cards and the cool row from the
 * flags in deviceDetail. It then writes the selected item back into deviceDetail through
 * bindThermostat. The two background drawables are built only while still null, then reused on
 * every repaint.
 */
package com.pelnelio.scm.module.smart_home.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.click.ActionClickListener2
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.ClickDispatcher3
import app.click.ToolbarData
import drawable.DrawableBuilder
import app.layout.binding.AddThermostatBinding
import app.ui.click.ActionClickListener
import app.ui.click.ClickListener
import app.ui.click.DispatchingClickListener
import app.listeners.FragmentClickListener
import app.progress.ArcProgressListener
import app.selection.ListItem
import app.selection.TextOptionItem
import app.ui.chooser.ThermostatOptions
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ThemeColors
import com.google.android.material.card.MaterialCardView
import com.pelnelio.sdgeemr.R

class AddThermostatFragment : BaseFragment2() {

    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AddThermostatBinding
    var selectedThermostat: ListItem? = null
    /**
     * Stays null when the fragment has no arguments, and then updateCardStates does nothing; with
     * arguments it is never left null after onViewCreated.
     */
    var deviceDetail: ThermostatOptions? = null
    /** deviceDetail under the name the dispatcher's cool-card branch reads. */
    val roomSelection: ThermostatOptions? get() = deviceDetail

    companion object {
        const val SELECTED_THERMOSTATE_KEY = "SELECTED_THERMOSTATE_KEY"
        const val DEVICE_DETAIL_KEY = "DEVICE_DETAIL_KEY"

        /**
         * The keys used here must match the ones onViewCreated reads; a null deviceDetail is
         * passed to toJson unchanged.
         */
        fun createArgs(selectedItem: ListItem, deviceDetail: ThermostatOptions?): Bundle {
            val args = Bundle()
            args.putParcelable(SELECTED_THERMOSTATE_KEY, selectedItem)
            args.putString(DEVICE_DETAIL_KEY, ResourceStrings.toJson(deviceDetail))
            return args
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.add_thermostat_device_fragment, container, false)
        binding = AddThermostatBinding.bind(view)
        return view
    }
    /**
     * Both drawables survive view recreation inside the same fragment instance, because
     * onViewCreated builds each one only while it is null.
     */
    var activeBackground: Drawable? = null
    var inactiveBackground: Drawable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activeBackground == null) {
            val builder1 = DrawableBuilder()
            builder1.properties.solidColor = Color.parseColor(ThemeColors.primaryColor())
            activeBackground = builder1.build()
        }
        if (inactiveBackground == null) {
            val builder1 = DrawableBuilder()
            val context = requireActivity()
            val typedValue = TypedValue()
            val theme = context.theme
            theme.resolveAttribute(
                R.attr.uiBackgroundGrey,
                typedValue,
                true
            )
            // resolveAttribute resolves references (third argument true), and data holds an ARGB
            // colour only when the type falls in the colour-int range; a missing attribute or a
            // non-colour value falls back to white.
            val hasValidColor = typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT
            builder1.properties.solidColor = if (hasValidColor) typedValue.data else Color.WHITE
            inactiveBackground = builder1.build()
        }

        // The arguments are re-read on every view creation, so edits made to deviceDetail, such as
        // bindThermostat setting selectedThermostat, are replaced by the argument copy when the
        // view is rebuilt.
        if (arguments != null) {
            selectedThermostat =
                requireArguments().getParcelable<ListItem>(SELECTED_THERMOSTATE_KEY)
            deviceDetail = ResourceStrings.fromJson<ThermostatOptions>(requireArguments().getString(DEVICE_DETAIL_KEY))
            // A null parse result becomes a default ThermostatOptions, so the null checks further
            // down pass whenever arguments exist.
            if (deviceDetail == null) deviceDetail = ThermostatOptions()
        }
        binding.rlCool.setOnClickListener(
            ClickDispatcher(
                this,
                26
            )
        )
        binding.rlFan.setOnClickListener(
            DispatchingClickListener(
                this,
                19
            )
        )
        binding.rlEco.setOnClickListener(
            ClickListener(
                this,
                17
            )
        )
        binding.rlRoomType.setOnClickListener( FragmentClickListener(this, 14))
        binding.rlHeat.setOnClickListener( ClickDispatcher3(this, 14))
        binding.rlTempraturePower.setOnClickListener(
            ActionClickListener(
                this,
                17
            )
        )
        binding.arcView.setOnProgressChangeListener(ArcProgressListener(this))


        // The digits are fixed and do not come from deviceDetail; with "102" the size span covers
        // indices 0 to 3, leaving "F" at normal size.
        if (deviceDetail != null) {
            // The temperature digits are drawn twice as large as the unit suffix
            val firstString = 102.toString()
            val temperatureText = SpannableString(firstString + "F")
            temperatureText.setSpan(RelativeSizeSpan(2.0f), 0, firstString.length, 0)
            binding.txtOutsideTempValue.text = temperatureText
        }
        if (deviceDetail != null) {
            binding.arcView.setBottomCenterText("Inside Humidity: 61%")
            binding.arcView.setMax(100) // Set the maximum value of the ArcView
            // With a maximum of 100, a defaultTimeout of 61 fills 61% of the arc; the `!!` holds
            // because of the enclosing null check.
            binding.arcView.setProgressWithAnimation(deviceDetail!!.defaultTimeout)

        }

        // Runs last, so that the drawables, deviceDetail and the listeners are all in place before
        // the first paint.
        updateCardStates()

    }
    /** updateCardStates under the name the dispatcher's cool-card branch calls. */
    fun refreshView() = updateCardStates()

    /** updateCardStates under the name the dispatcher's editable-toggle branch calls. */
    fun refresh() = updateCardStates()

    /**
     * showRoomOptions is a master switch: when false the arc view is disabled and all four cards
     * are drawn unselected whatever their own flags say. When true, eco follows
     * showBedroomOptions, cool follows showThermostatOptions, heat follows allowMultipleSelection
     * and fan follows isEditable. For example, with only showRoomOptions and isEditable true, just
     * the fan card gets the primary colour and elevation 5.
     */
    fun updateCardStates() {
        deviceDetail?.let {
            val isRoomSelected = it.showRoomOptions
            binding.arcView.isEnabled = isRoomSelected
            if (isRoomSelected) {
                binding.rlCool.background = activeBackground

                applyCardState(
                    binding.ecoCardView,
                    binding.icEco,
                    binding.txtEco,
                    it.showBedroomOptions
                )
                applyCardState(
                    binding.coolCardView,
                    binding.icCool,
                    binding.txtCool,
                    it.showThermostatOptions
                )
                applyCardState(
                    binding.heatCardView,
                    binding.icHeat,
                    binding.txtHeat,
                    it.allowMultipleSelection
                )
                applyCardState(
                    binding.fanCardView,
                    binding.icFan,
                    binding.txtFan,
                    it.isEditable
                )
            } else {
                binding.rlCool.background = inactiveBackground

                applyCardState(
                    binding.ecoCardView,
                    binding.icEco,
                    binding.txtEco,
                    false
                )
                applyCardState(
                    binding.coolCardView,
                    binding.icCool,
                    binding.txtCool,
                    false
                )
                applyCardState(
                    binding.heatCardView,
                    binding.icHeat,
                    binding.txtHeat,
                    false
                )
                applyCardState(
                    binding.fanCardView,
                    binding.icFan,
                    binding.txtFan,
                    false
                )
            }

            // Passes the options' own selected item, so the room-type label is refreshed on every
            // repaint, and the item is written back into deviceDetail.
            bindThermostat(it.selectedThermostat)
        }
    }

    /**
     * A selected card gets the primary colour on its icon and text and an elevation of 5. An
     * unselected card gets the theme's lineDividerColor, or white if that attribute is not a
     * colour, and an elevation of 0. requireActivity throws if the fragment is detached.
     */
    fun applyCardState(
        cardView: MaterialCardView,
        icon: TextView,
        text: TextView,
        isSelected: Boolean
    ) {
        if (isSelected) {
            icon.setTextColor(Color.parseColor(ThemeColors.primaryColor()))
            text.setTextColor(Color.parseColor(ThemeColors.primaryColor()))
            cardView.cardElevation = 5.0f

        } else {
            val iconContext = requireActivity()
            val iconTypedValue = TypedValue()
            iconContext.theme.resolveAttribute(R.attr.lineDividerColor, iconTypedValue, true)
            icon.setTextColor(
                if (iconTypedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) iconTypedValue.data else Color.WHITE
            )
            val textContext = requireActivity()
            val textTypedValue = TypedValue()
            textContext.theme.resolveAttribute(R.attr.lineDividerColor, textTypedValue, true)
            text.setTextColor(
                if (textTypedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) textTypedValue.data else Color.WHITE
            )
            cardView.cardElevation = 0.0f
        }
    }

    /**
     * The title falls back to an empty string while no thermostat is selected; the single right
     * icon sends its clicks to an ActionClickListener2 holding this fragment.
     */
    override fun buildHeader(): ToolbarData? {
        val toolbar = toolbarData(selectedThermostat?.getTitle() ?: "")
        toolbar.addRightIcon(
            ResourceStrings.getStringResource(R.string.scm_three_dots),
            ActionClickListener2(this, 21),
            1,
            "Menu Option",
            ResourceStrings.getIntegerRes(R.integer.int_20)
        )
        return toolbar
    }

    /**
     * A null item leaves the label and deviceDetail untouched; a non-null item must be a
     * TextOptionItem, or the cast throws ClassCastException.
     */
    fun bindThermostat(selectedItem: ListItem?) {
        selectedItem?.let {
            deviceDetail?.selectedThermostat = (it as TextOptionItem)
            binding.txtRoomType.text = it.getTitle()
        }
    }

    /**
     * Left empty, so visibility changes trigger no refresh; card state changes only through
     * updateCardStates.
     */
    override fun onBecomeVisible() {
    }

    override fun onBecomeHidden() {
    }
}
