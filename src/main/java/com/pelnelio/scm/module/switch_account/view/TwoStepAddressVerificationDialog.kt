/*
 * This dialog fragment shows address suggestions parsed from a JSON argument as a radio-button
 * list, plus a required street-number field. The checked suggestion is whichever item has its
 * selected flag set, found by scanning the adapter's items. Next appears only for service
 * requests; it runs FormValidator on the street-number field, and HouseNumberValidationListener
 * then range-checks the number and confirms through AddressSelectionListener. The close icon
 * dismisses the dialog and reports onCancel. onViewCreated must read the arguments before it
 * builds the adapter, since getSelectedAddress relies on that adapter being set.
 */
package com.pelnelio.scm.module.switch_account.view

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.BaseFragment
import app.layout.binding.ServiceDateFragmentBinding
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R
import view.decoration.DividerDecoration
import form.validation.FormValidator
import app.gallery.SelectionClickListener
import account.AccountItem
import app.util2.SessionUtils
import resources.StringUtility
import textinput.TextFieldBuilder
import app.util2.ViewUtils
import validation.RequiredFieldRule
import viewmodel.ServiceAddressViewModel

class TwoStepAddressVerificationDialog : BaseFragment() {

    private lateinit var binding: ServiceDateFragmentBinding
    lateinit var serviceAddressViewModel: ServiceAddressViewModel
    /**
     * Stays null when the list argument is missing or empty, and then the list gets no adapter.
     */
    private var addressList: ArrayList<AccountItem>? = null
    /**
     * Set only when the fragment has an activity in onViewCreated; HouseNumberValidationListener
     * dereferences it with !!.
     */
    var streetNumberValidator: TextFieldBuilder? = null
    var listener: AddressSelectionListener? = null
    private var isForServiceRequest: Boolean = false
    private var highlightedText: String = ""
    private var defaultIndex = 1
    /**
     * Falls back to "1" when the argument is absent.
     */
    private var selectedAddressType: String = "1"

    companion object{
        /**
         * The starting value in HouseNumberValidationListener, meaning not yet valid; 1 means the
         * number is in range.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Target shape for the JSON argument. Both properties read and write the same addresses
     * backing field, so JSON under either name fills the list.
     */
    class AddressListData {
        var addresses: ArrayList<AccountItem>? = null

        /** The suggestions under the name the edit screen sets (no field of its own). */
        var addressList: ArrayList<AccountItem>?
            get() = addresses
            set(value) {
                addresses = value
            }
    }

    /**
     * onAddressSelected defaults to onAddressConfirmed, with the extra line in place of a street
     * number, so implementers must supply only the two abstract methods.
     */
    interface AddressSelectionListener {
        fun onAddressConfirmed(streetNumber: String, selectedAddress: AccountItem?)
        fun onCancel()

        /** A suggestion picked in the list, with no street number to add. */
        fun onAddressSelected(extraLine: String, address: AccountItem?) = onAddressConfirmed(extraLine, address)
    }

    /** The listener under the name the row click handler reads. */
    val addressSelectionListener: AddressSelectionListener?
        get() = listener

    /** The checked suggestion and the street-number field, as the verification retry reads them. */
    fun selectedAddress(): AccountItem? = getSelectedAddress()

    val lineFilter: TextFieldBuilder?
        get() = streetNumberValidator

    /** Closes the keyboard that view raised. */
    fun hideKeyboard(view: View) = ViewUtils.hideKeyboard(view)

    /** Closes the suggestion list once a suggestion has been taken. */
    fun hideAddressList() = dismissDialog()
    /**
     * Inflates the dialog layout but binds it through ServiceDateFragmentBinding, which
     * VerificationViews then retypes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.two_step_address_verification_dialog_fragment, container, false)
        binding = ServiceDateFragmentBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment; the observers registered here ignore the values they receive.
        serviceAddressViewModel = ViewModelProvider(this).get(ServiceAddressViewModel::class.java)
        serviceAddressViewModel.addressLiveData.observe(this) {
        }
        serviceAddressViewModel.messages.observe(this) {
        }

        arguments?.let {
            // The address list arrives as JSON
            addressList = if (StringUtility.isNotEmpty(it.getString("ADDDRESS_LIST_DATA_KEY"))) {
                SessionUtils.getParsedObj(
                    it.getString("ADDDRESS_LIST_DATA_KEY"),
                    AddressListData::class.java
                )?.addresses
            } else {
                null
            }
            // Missing arguments give empty suggestion text, a hidden Next button and address type
            // "1".
            highlightedText = it.getString("HIGHLIGHTED_TEXT_KEY", "") ?: ""
            isForServiceRequest = it.getBoolean("IS_FOR_SERVICE_REQUEST", false)
            selectedAddressType = it.getString("SELECTED_ADDRESS_TYPE_KEY") ?: "1"
        }

        activity?.let { activity ->
            streetNumberValidator = TextFieldBuilder(activity, binding.eltStreetNumber as ExSCMEditText).apply {
                applyInputType(3)
                // Attaches a required-field rule, carrying the empty-street-number message, that
                // the field checks as its text changes.
                addTextChangeListener(RequiredFieldRule(SessionUtils.getStringRes(R.string.ML_STREET_NUMBER_EMPTY)))
            }
        }

        // This layout's views, typed as this layout has them (the shared binding types two of them Object).
        val binding = VerificationViews(binding)
        binding.txtServiceCharge.setHasFixedSize(true)
        binding.txtServiceCharge.layoutManager = LinearLayoutManager(context)
        binding.txtServiceCharge.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        binding.txtServiceCharge.addItemDecoration(
            DividerDecoration(
                binding.txtServiceCharge.context
            )
        )
        // Next is what starts street-number validation, so outside service requests the dialog can
        // only be closed with the icon.
        binding.btnNext.visibility = if (isForServiceRequest) View.VISIBLE else View.GONE
        showSuggestionText(highlightedText)
        addressList?.let {
            binding.txtServiceCharge.adapter =
                AddressListAdapter(binding.txtServiceCharge.context, it)
        }

        // Dismisses first, then tells the listener about the cancel.
        binding.iconView.setOnClickListener {
            dismissDialog()
            listener?.onCancel()
        }
        binding.btnNext.setOnClickListener {
            // Validates the single street-number field; on success the range check runs against
            // the checked suggestion.
            FormValidator.validateFields(
                listOf(streetNumberValidator), HouseNumberValidationListener(this)
                )
        }

        // Tapping the scroll area closes the keyboard.
        binding.scrollRoot.setOnClickListener {
            hideKeyboard(it)
        }
    }

    /**
     * The cast expects the adapter set in onViewCreated, which happens only when an address list
     * arrived in the arguments.
     */
    fun getSelectedAddress(): AccountItem? {
        val binding = VerificationViews(binding)
        val mAdapter = binding.txtServiceCharge.adapter as AddressListAdapter
        val checkedAddress = mAdapter.getCheckedAddress()
        return checkedAddress
    }

    fun showSuggestionText(s: String) {
        binding.txtFirstDate.text = s
    }

    /**
     * Each row mirrors its AccountItem's selected flag, so the checked address comes from the
     * flags rather than from a stored position.
     */
    inner class AddressListAdapter(context: Context, addresses: ArrayList<AccountItem>) : RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>() {
        private val addressItems: ArrayList<AccountItem> = addresses
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        // The rows and their dialog under the names the row click handler reads.
        val items: ArrayList<AccountItem>
            get() = addressItems
        val fragment: TwoStepAddressVerificationDialog
            get() = this@TwoStepAddressVerificationDialog

        fun selectedItem(): AccountItem? = getCheckedAddress()

        override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
            val item = addressItems[position]
            // Theme's primary text color, white when the attribute is not a color
            val context = holder.radioButton.context
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.scmTextColorPrimary, typedValue, true)
            // A color-typed attribute gives its ARGB int; any other type gives -1, which is
            // 0xFFFFFFFF, opaque white.
            val textColor = if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) typedValue.data else -1
            holder.radioButton.setTextColor(textColor)
            holder.radioButton.text = item.displayText
            // Setting the check from the item on every bind keeps a recycled row from showing a
            // previous item's check.
            holder.radioButton.isChecked = item.selected
            // Click handling goes to SelectionClickListener with this adapter, the row position
            // and its item.
            holder.itemView.setOnClickListener(SelectionClickListener(this, position, item))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
            val view = inflater.inflate(R.layout.edit_mailing_address_suggestion_list_item, parent, false)
            return AddressViewHolder(view)
        }

        override fun getItemCount(): Int = addressItems.size

        inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val radioButton: RadioButton = itemView.findViewById(R.id.rbButton)
        }

        /**
         * Returns the first item flagged selected, in list order, or null when none is; if several
         * are flagged, the earliest wins.
         */
        fun getCheckedAddress(): AccountItem? {
            for (item in addressItems) {
                if (item.selected) {
                    return item
                }
            }
            return null
        }
    }
}

/** The suggestion layout's views from ServiceDateFragmentBinding, which serves two layouts. */
private class VerificationViews(binding: ServiceDateFragmentBinding) {
    /**
     * The cast is needed because the shared binding types this view as Object; here it holds the
     * suggestion list.
     */
    val txtServiceCharge = binding.txtServiceCharge as RecyclerView
    val scrollRoot = binding.scrollRoot as View
    val btnNext = binding.btnNext
    val iconView = binding.iconView
    val txtFirstDate = binding.txtFirstDate
}
