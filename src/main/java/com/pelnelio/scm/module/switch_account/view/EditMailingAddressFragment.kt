/*
 * Lets the user edit a mailing address in one of four layouts (standard, PO box, military,
 * foreign), checks it with a server round trip and hands the result on. In service-request mode,
 * set by createArguments, nothing is saved here and the form's address goes straight to
 * submitResult. Otherwise the fragment parses the current account and its sibling accounts from
 * its arguments, pre-fills the saved address and posts the update. State and country lists are
 * loaded on demand and cached in fields, so repeat visits to a layout skip the network. The view
 * model's address LiveData opens the two-step verification dialog, and its choices lead back into
 * submitForVerification, submitAccountMailingAddressFields or submitResult.
 */
package com.pelnelio.scm.module.switch_account.view

import app.account.AccountInfo
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.network2.BaseApiService
import app.click.BaseFragment2 as BaseInputFragment
import app.click.ToolbarData
import upload.ApiCallback
import com.google.gson.Gson
import com.pelnelio.sdgeemr.R
import com.pelnelio.sdgeemr.databinding.EditMailingFragmentBinding
import listeners.AddressTypeChangeListener
import listeners.CountryListener
import listeners.ForeignStateListener
import listeners.MilitaryStateListener
import listeners.PoBoxStateListener
import listeners.StandardStateListener
import logging.ErrorLogger
import login.UserAccount
import account.AccountItem
import serviceaccount.AddressListResponse
import serviceaccount.ServiceAccount
import app.billing3.CountryItem
import app.billing3.StateItem
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject
import app.cache.PreferenceStore
import request.MeterDataRequest
import result.ApiResult
import app.selection.ItemSelectListener
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.selection.TextOptionItem
import app.cache.tasks.LoadLoginUsersTask
import textinput.TextFieldBuilder
import textinput.addTextChangeListener
import textinput.applyEndIcon
import textinput.filteredText
import textinput.maxLength
import textinput.setText
import textinput.text
import app.util2.SessionUtils
import app.util2.ViewUtils
import validation.LengthValidator
import validation.RequiredFieldRule
import viewmodel.ServiceAddressViewModel

/**
 * Ordering rule: onViewCreated must run before any other member that touches the TextFieldBuilder
 * fields, because they stay null until then and most methods dereference them with !!.
 */
class EditMailingAddressFragment : BaseInputFragment() {

    /**
     * Assigned in onCreateView and read by onViewCreated and every later method that shows or
     * hides layouts.
     */
    lateinit var binding: EditMailingFragmentBinding
    /**
     * Set in initViewModel; it holds the LiveData that observeViewModels watches and the API
     * client used to save.
     */
    lateinit var serviceAddressViewModel: ServiceAddressViewModel

    /**
     * The account being edited, parsed from the arguments only outside service-request mode. When
     * it is null, the id getters fall back to the default login account or "0".
     */
    var accountData: ServiceAccount? = null
    /**
     * True only when the arguments carry IS_FOR_SERVICE_REQUEST_KEY. It hides Cancel, labels the
     * button Next and makes submitAccountMailingAddressFields skip the save call.
     */
    var isForServiceRequest = false
    /**
     * Chooses how submitResult delivers the address: an activity result when true, otherwise
     * opening nextModuleId with a bundle.
     */
    var startActivityForResult = false
    /**
     * Module opened by submitResult when startActivityForResult is false; it is empty if the
     * arguments give no id.
     */
    var nextModuleId = ""
    var screenTitle = ""
    /**
     * The address type item currently shown in addressTypeField, kept in step with
     * selectedAddressType by selectAddressType.
     */
    var selectedAddressItem: TextOptionItem? = null
    /**
     * Option id of the active layout, "1" to "4", matching the ids in addressTypeList. Each
     * per-type branch in this class switches on it.
     */
    var selectedAddressType = "1"
    /**
     * Last country chosen for the foreign layout. setCountry compares its code with a new choice
     * to decide whether the foreign state must be cleared.
     */
    @JvmField
    var selectedCountry: CountryItem? = null
    /**
     * Stores the line passed to the last submitForVerification call.
     */
    var selectedLine = ""

    /**
     * Every service account from the SERVICE_ADDRESS_LIST_KEY argument, including the one being
     * edited; its size decides whether the apply-to-other-accounts checkbox is shown.
     */
    var accountList: ArrayList<ServiceAccount>? = null
    /**
     * Picker entries for the other accounts, built once in onViewCreated. Each item id is an
     * account number.
     */
    var accountItems: ArrayList<ListItem>? = null
    /**
     * Read by buildAccountNumbersArray. Only these ids are sent as extra accounts, and only while
     * the checkbox is checked.
     */
    var selectedAccountItems: ArrayList<ListItem>? = null
    /**
     * The four address types in fixed order; findAddressType falls back to index 0, the standard
     * type.
     */
    var addressTypeList: ArrayList<TextOptionItem>? = null
    var countryList: ArrayList<CountryItem>? = null
    /**
     * Built locally by setupMilitaryStateList, unlike stateList and foreignStateList, which are
     * loaded from the server.
     */
    var militaryStateList: ArrayList<StateItem>? = null
    /**
     * Domestic states (country id 1), shared by the standard and PO box layouts. Each loaded list
     * gets a "-1" placeholder at index 0.
     */
    var stateList: ArrayList<StateItem>? = null
    /**
     * States of the selected foreign country. setCountry reloads it when the country changes.
     */
    var foreignStateList: ArrayList<StateItem>? = null

    @JvmField
    var standardState: StateItem? = null
    @JvmField
    var poBoxState: StateItem? = null
    @JvmField
    var militaryState: StateItem? = null
    @JvmField
    var foreignState: StateItem? = null

    /**
     * Wrappers created in onViewCreated around the layout's input views; they stay null until
     * then.
     */
    var selectAccountsField: TextFieldBuilder? = null
    var addressTypeField: TextFieldBuilder? = null

    /**
     * Standard-layout inputs; submitResult, submitForVerification and the save call read them
     * through filteredText, and the zip through raw text.
     */
    var standardLine1Field: TextFieldBuilder? = null
    var standardLine2Field: TextFieldBuilder? = null
    var standardLineOptionalField: TextFieldBuilder? = null
    var standardCityField: TextFieldBuilder? = null
    var standardStateField: TextFieldBuilder? = null
    var standardZipField: TextFieldBuilder? = null

    /**
     * PO box inputs. The PO box number is stored as line1 in AccountInfo and sent as both PoBox
     * and HouseNum1.
     */
    var poBoxField: TextFieldBuilder? = null
    var poBoxCityField: TextFieldBuilder? = null
    var poBoxStateField: TextFieldBuilder? = null
    var poBoxZipField: TextFieldBuilder? = null

    /**
     * Military inputs. The APO/FPO/DPO field carries the city value in every mapping here.
     */
    var militaryLine1Field: TextFieldBuilder? = null
    var militaryLine2Field: TextFieldBuilder? = null
    var militaryApoField: TextFieldBuilder? = null
    var militaryStateField: TextFieldBuilder? = null
    var militaryZipField: TextFieldBuilder? = null

    /**
     * Foreign inputs. countryField opens a country picker, while foreignStateField lists
     * foreignStateList.
     */
    var foreignLine1Field: TextFieldBuilder? = null
    var foreignLine2Field: TextFieldBuilder? = null
    var foreignLineOptionalField: TextFieldBuilder? = null
    var countryField: TextFieldBuilder? = null
    var foreignStateField: TextFieldBuilder? = null
    var foreignCityField: TextFieldBuilder? = null
    var foreignZipField: TextFieldBuilder? = null

    companion object {

        /**
         * Returns a fragment with no arguments when null is passed. onViewCreated then skips all
         * argument parsing and uses its defaults.
         */
        fun newInstance(arguments: Bundle?) = EditMailingAddressFragment().apply {
            arguments?.let {
                setArguments(it)
            }
        }

        /**
         * Arguments for service-request mode only: IS_FOR_SERVICE_REQUEST_KEY is always true here,
         * so onViewCreated reads the title and never expects account data.
         */
        fun createArguments(
            screenTitle: String, nextModuleId: String, startActivityForResult: Boolean = false
        ) = Bundle().apply {
            putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
            putString("NEXT_MDULE_ID_KEY", nextModuleId)
            putBoolean("IS_START_ACTIVITY_FOR_RESULT", startActivityForResult)
            putString("SCREEN_TITLE_KEY", screenTitle)
        }

        /**
         * Reads back the "data" extra that submitResult writes when startActivityForResult is
         * true.
         */
        fun parseAddressFromIntent(intent: Intent): AccountInfo? {
            // Returns null when the extra is missing, blank or not valid JSON for AccountInfo; a
            // parse error is printed and swallowed.
            return intent.getStringExtra("data")?.let {
                try {
                    if (ViewUtils.isBlankText(it)) {
                        null
                    } else {
                        Gson().fromJson(it, AccountInfo::class.java)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        }

        /**
         * Bundle counterpart of parseAddressFromIntent, matching the "data" bundle that
         * submitResult passes to openModule.
         */
        fun parseAddressFromBundle(arguments: Bundle): AccountInfo? {
            return arguments.getString("data")?.let {
                try {
                    if (ViewUtils.isBlankText(it)) {
                        null
                    } else {
                        Gson().fromJson(it, AccountInfo::class.java)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        }

    }

    /**
     * The view model is scoped to this fragment through ViewModelProvider(this), so it survives
     * configuration changes along with the fragment.
     */
    override fun initViewModel() {
        serviceAddressViewModel = ViewModelProvider(this)[ServiceAddressViewModel::class.java]
    }

    /**
     * The fragment itself is the lifecycle owner, so updates stop once the fragment is destroyed.
     */
    override fun observeViewModels() {
        // A save response ends the screen by delivering the form's address.
        serviceAddressViewModel.accountLiveData.observe(this) { observeSubmitAccountData(it) }

        // A verification response opens the dialog that lets the user pick a suggested address.
        serviceAddressViewModel.addressLiveData.observe(this) { observeValidateAddressData(it) }

        // Any message only clears the progress dialog, so the form stays open for another try.
        serviceAddressViewModel.messages.observe(this) { dismissDialog() }
    }

    /**
     * The payload is ignored; the result is always built from the current form with
     * useVerifiedAddress false.
     */
    fun observeSubmitAccountData(data: Any?) {
        dismissDialog()
        submitResult(false)
    }

    /**
     * This is where the verification loop continues: submitForVerification feeds the view model,
     * whose address list comes back here.
     */
    fun observeValidateAddressData(addressList: ArrayList<AccountItem>) {
        dismissDialog()
        showTwoStepVerificationDialog(addressList)
    }


    /**
     * The binding is kept in a field because nearly every method reads views from it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = EditMailingFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: arguments and cached lists first, then the field wrappers, then the saved
     * address, and only then selectAddressType. That last call writes to the fields and may load
     * states.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, neither the mode flags nor the account data are read, so the defaults
        // stay in place.
        val arguments = this.arguments
        if (arguments != null) {
            isForServiceRequest = arguments.getBoolean("IS_FOR_SERVICE_REQUEST_KEY")
            startActivityForResult = arguments.getBoolean("IS_START_ACTIVITY_FOR_RESULT")
            nextModuleId = arguments.getString("NEXT_MDULE_ID_KEY") ?: ""

            // Service-request mode reads only the title; account data and sibling accounts are
            // left null.
            if (isForServiceRequest) {
                screenTitle = arguments.getString("SCREEN_TITLE_KEY") ?: ""
            } else if (accountData == null) {
                // SERVIVE_ACCOUNT_DATA_KEY must hold a JSON object for the edited account; a
                // missing value makes JSONObject parse "", which throws.
                val data = requireArguments().getString("SERVIVE_ACCOUNT_DATA_KEY", "")
                accountData = ServiceAccount.fromJson(JSONObject(data))

                // The list is parsed with Gson and its addresses become accountList. A parse error
                // is only printed.
                val accountListJson = requireArguments().getString("SERVICE_ADDRESS_LIST_KEY")
                var addressListResponse: AddressListResponse? = null
                try {
                    if (!ViewUtils.isBlankText(accountListJson)) {
                        addressListResponse = Gson().fromJson(
                            accountListJson, AddressListResponse::class.java
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                accountList = addressListResponse!!.addresses
            }
        }

        // Lists built here are kept in fields and reused when the view is recreated, so their
        // setup runs only once per instance.
        if (militaryStateList == null) {
            setupMilitaryStateList()
        }

        // Option ids "1" to "4" must match the ids used in selectAddressType, updateStateField,
        // the submit methods and the saved addressType.
        if (addressTypeList == null) {
            val typeList = arrayListOf<TextOptionItem>()
            addressTypeList = typeList
            typeList.add(
                TextOptionItem(
                    "1", getLocalizedString(R.string.ML_STANDARD), null
                )
            )
            typeList.add(
                TextOptionItem(
                    "2", getLocalizedString(R.string.ML_PO_BOX), null
                )
            )
            typeList.add(
                TextOptionItem(
                    "3", getLocalizedString(R.string.ML_MILITARY), null
                )
            )
            typeList.add(
                TextOptionItem(
                    "4", getLocalizedString(R.string.ML_FOREIGN), null
                )
            )

            selectedAddressType = "1"
            selectedAddressItem = typeList[0]
        }

        // Built only when other accounts exist and only once; it needs accountData, which is set
        // whenever accountList is.
        if (accountList != null && accountList!!.size > 0 && accountItems == null) {
            val accountItems = arrayListOf<ListItem>()
            this.accountItems = accountItems
            for (i in accountList!!.indices) {
                // The edited account is left out by a case-insensitive number match. For accounts
                // A, B and C where B is being edited, the picker lists A and C.
                if (!accountList!![i].accountNumber.equals(accountData!!.accountNumber, ignoreCase = true)) {
                    accountItems.add(
                        TextOptionItem(
                            accountList!![i].accountNumber,
                            accountList!![i].displayAddress() + "\n\n#" + accountList!![i].accountNumber
                        )
                    )
                }
            }
        }

        // All field wrappers are created only while the fragment is attached to an activity; if it
        // is not, they stay null.
        activity?.let { activity ->

            selectAccountsField = TextFieldBuilder(activity, binding.eltSelectAccounts).apply {
                // The end icon on this field and on addressTypeField opens the same dialog as the
                // state fields.
                applyInputType(1)
                applyEndIcon(SessionUtils.getStringResource(R.string.sdge_icon_down),
                    {
                        showItemSelectionDialog()
                    })
            }

            addressTypeField = TextFieldBuilder(activity, binding.eltAddressType).apply {
                applyInputType(1)
                applyEndIcon(SessionUtils.getStringResource(R.string.sdge_icon_down),
                    {
                        showItemSelectionDialog()
                    })
            }

            standardLine1Field = TextFieldBuilder(activity, binding.llStandardAddressLayout.stdELTAddressLine1).apply {
                applyInputType(1)
                maxLength = 10
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_STREET_NUMBER_EMPTY)))
            }

            standardLine2Field = TextFieldBuilder(activity, binding.llStandardAddressLayout.stdELTAddressLine2).apply {
                applyInputType(1)
                maxLength = 60
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_STREET_NAME_EMPTY)))
            }

            standardLineOptionalField = TextFieldBuilder(
                activity, binding.llStandardAddressLayout.stdELTAddressLineOptional
            ).apply {
                applyInputType(1)
                maxLength = 10
            }

            standardCityField = TextFieldBuilder(activity, binding.llStandardAddressLayout.stdELTCity).apply {
                applyInputType(1)
                maxLength = 40
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_CITY_EMPTY)))
            }

            standardStateField = TextFieldBuilder(activity, binding.llStandardAddressLayout.stdELTState).apply {
                applyInputType(1)
                applyEndIcon(SessionUtils.getStringResource(R.string.sdge_icon_down),
                    {
                        showItemSelectionDialog()
                    })
                addTextChangeListener(
                    StandardStateListener(
                        this@EditMailingAddressFragment, getLocalizedString(R.string.ML_SELECT_A_STATE)
                    )
                )
            }

            // The zip field has two listeners: the required rule and the zip validator, each given
            // the same invalid-zip message, along with a 5-character limit and a mask.
            standardZipField = TextFieldBuilder(activity, binding.llStandardAddressLayout.stdELTZipCode).apply {
                applyInputType(3)
                maxLength = 5
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_INVALID_ZIP_CODE)))
                addTextChangeListener(
                    MailingZipValidator(
                        this@EditMailingAddressFragment, getLocalizedString(R.string.ML_INVALID_ZIP_CODE)
                    )
                )
                setMask("#####-####")
            }

            // PO box number, up to 10 characters and required.
            poBoxField = TextFieldBuilder(activity, binding.llPOBOXAddressLayout.poELTPOBOX).apply {
                applyInputType(1)
                maxLength = 10
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_PO_BOX_EMPTY)))
            }

            // The second PO box line is configured but not kept in a field.
            TextFieldBuilder(activity, binding.llPOBOXAddressLayout.poELTAddressLine2).apply {
                applyInputType(1)
                maxLength = 10
            }

            poBoxCityField = TextFieldBuilder(activity, binding.llPOBOXAddressLayout.poELTCity).apply {
                applyInputType(1)
                maxLength = 40
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_CITY_EMPTY)))
            }

            poBoxStateField = TextFieldBuilder(activity, binding.llPOBOXAddressLayout.poELTState).apply {
                applyInputType(1)
                applyEndIcon(SessionUtils.getStringResource(R.string.sdge_icon_down),
                    {
                        showItemSelectionDialog()
                    })
                addTextChangeListener(
                    PoBoxStateListener(
                        this@EditMailingAddressFragment, getLocalizedString(R.string.ML_SELECT_A_STATE)
                    )
                )
            }

            // The PO box zip uses BillingZipValidator, while the standard and military zips use
            // MailingZipValidator and ServiceZipValidator.
            poBoxZipField = TextFieldBuilder(activity, binding.llPOBOXAddressLayout.poELTZipCode).apply {
                applyInputType(3)
                maxLength = 5
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_INVALID_ZIP_CODE)))
                addTextChangeListener(
                    BillingZipValidator(
                        this@EditMailingAddressFragment, getLocalizedString(R.string.ML_INVALID_ZIP_CODE)
                    )
                )
                setMask("#####-####")
            }

            militaryLine1Field = TextFieldBuilder(activity, binding.llMilitaryAddressLayout.mlELTAddressLine1).apply {
                applyInputType(1)
                maxLength = 60
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ADDRESS_LINE_1_EMPTY)))
            }

            militaryLine2Field = TextFieldBuilder(activity, binding.llMilitaryAddressLayout.mlELTAddressLine2).apply {
                applyInputType(1)
                maxLength = 10
            }

            militaryApoField = TextFieldBuilder(activity, binding.llMilitaryAddressLayout.mlELTAPOERODPO).apply {
                applyInputType(1)
                maxLength = 40
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_APO_FPO_DPO_EMPTY)))
            }

            // Military state picker; its options come from the local militaryStateList, not from
            // the server.
            militaryStateField = TextFieldBuilder(activity, binding.llMilitaryAddressLayout.mlELTAEAPAA).apply {
                applyInputType(1)
                applyEndIcon(SessionUtils.getStringResource(R.string.sdge_icon_down),
                    {
                        showItemSelectionDialog()
                    })
                addTextChangeListener(
                    MilitaryStateListener(
                        this@EditMailingAddressFragment, getLocalizedString(R.string.ML_SELECT_A_STATE)
                    )
                )
            }

            militaryZipField = TextFieldBuilder(activity, binding.llMilitaryAddressLayout.mlELTZipCode).apply {
                applyInputType(3)
                maxLength = 5
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_INVALID_ZIP_CODE)))
                addTextChangeListener(
                    ServiceZipValidator(
                        this@EditMailingAddressFragment, getLocalizedString(R.string.ML_INVALID_ZIP_CODE)
                    )
                )
                setMask("#####-####")
            }

            // The foreign address lines follow the standard layout's limits and rules.
            foreignLine1Field = TextFieldBuilder(activity, binding.llForeignAddressLayout.frELTAddressLine1).apply {
                applyInputType(1)
                maxLength = 10
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_STREET_NUMBER_EMPTY)))
            }

            foreignLine2Field = TextFieldBuilder(activity, binding.llForeignAddressLayout.frELTAddressLine2).apply {
                applyInputType(1)
                maxLength = 60
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_STREET_NAME_EMPTY)))
            }

            foreignLineOptionalField = TextFieldBuilder(
                activity, binding.llForeignAddressLayout.frELTAddressLineOptional
            ).apply {
                applyInputType(1)
                maxLength = 10
            }

            // The country field gets a country listener rather than a required rule; its icon
            // works through loadCountries and the country picker, not showItemSelectionDialog.
            countryField = TextFieldBuilder(activity, binding.llForeignAddressLayout.frELTCountry).apply {
                applyInputType(1)
                applyEndIcon(SessionUtils.getStringResource(R.string.sdge_icon_down),
                    {
                        // The country icon reuses the cached list or loads the
                        // countries, and opens the country picker (ToolbarBinding 16).
                        loadCountries()
                        app.ui.click.ToolbarBinding(this@EditMailingAddressFragment, 16).onClick(it)
                    })
                addTextChangeListener(
                    CountryListener(
                        this@EditMailingAddressFragment, getLocalizedString(R.string.ML_SELECT_A_COUNTRY)
                    )
                )
            }

            // Foreign state picker. The save call sends an empty Region when no foreign state is
            // chosen.
            foreignStateField = TextFieldBuilder(activity, binding.llForeignAddressLayout.frELTState).apply {
                applyInputType(1)
                applyEndIcon(SessionUtils.getStringResource(R.string.sdge_icon_down),
                    {
                        showItemSelectionDialog()
                    })
                addTextChangeListener(
                    ForeignStateListener(
                        this@EditMailingAddressFragment, getLocalizedString(R.string.ML_SELECT_A_STATE)
                    )
                )
            }

            foreignCityField = TextFieldBuilder(activity, binding.llForeignAddressLayout.frELTCity).apply {
                applyInputType(1)
                maxLength = 40
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_CITY_EMPTY)))
            }

            // The foreign postal code is plain text with up to 10 characters, required and
            // length-checked from 1 to 10, with no mask. It is read through filteredText, unlike
            // the US zips, which are read as raw text.
            foreignZipField = TextFieldBuilder(activity, binding.llForeignAddressLayout.frELTZipCode).apply {
                applyInputType(1)
                maxLength = 10
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_POSTAL_CODE_EMPTY)))
                addTextChangeListener(LengthValidator(1, 10, getLocalizedString(R.string.ML_INVALID_ZIP_CODE)))
            }
        }


        // Switching the segmented control is handled by AddressTypeChangeListener, which receives
        // this fragment.
        binding.segmentGroup.setOnCheckedChangeListener(AddressTypeChangeListener(this))

        binding.btnSubmit.setOnClickListener {
            // The form check of the chosen address type, then the address check or the save.
            app.ui.click.DispatchingClickListener(this, 20).onClick(it)
        }

        // Cancel goes through the back dispatcher, so any registered back callbacks run; in
        // service-request mode the button is hidden.
        binding.btnCancel.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // The account picker is shown only while the apply-to-other-accounts box is checked;
        // buildAccountNumbersArray checks the same box.
        binding.chkApplyThisMailingAddress.setOnCheckedChangeListener { _, isChecked ->
            binding.eltSelectAccounts.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        // Null in service-request mode, since accountData is never parsed there, so no field is
        // pre-filled.
        val address = accountData?.mailingAddress

        // Pre-fill writes only the layout matching the saved type; an unknown type writes nothing.
        // States are not set here but by updateStateField once the list is available.
        if (address != null) {
            when (address.addressType) {
                "1" -> {
                    // Standard address
                    standardLine1Field!!.setText(address.line1)
                    standardLine2Field!!.setText(address.line2)
                    standardLineOptionalField!!.setText(address.lineOptional)
                    standardZipField!!.setText(address.zipCode)
                    standardCityField!!.setText(address.city)
                }

                "2" -> {
                    // PO Box address
                    poBoxField!!.setText(address.line1)
                    poBoxZipField!!.setText(address.zipCode)
                    poBoxCityField!!.setText(address.city)
                }

                "3" -> {
                    // Military address
                    militaryLine1Field!!.setText(address.line1)
                    militaryLine2Field!!.setText(address.line2)
                    // For military addresses the saved city is shown in the APO field, mirroring
                    // how the submit methods read it back.
                    militaryApoField!!.setText(address.city)
                    militaryZipField!!.setText(address.zipCode)
                }

                "4" -> {
                    // Foreign address
                    foreignLine1Field!!.setText(address.line1)
                    foreignLine2Field!!.setText(address.line2)
                    foreignLineOptionalField!!.setText(address.lineOptional)
                    foreignCityField!!.setText(address.city)
                    foreignZipField!!.setText(address.zipCode)
                }
            }
        }

        // The type is chosen after the fields exist, because selectAddressType writes
        // addressTypeField and may fill a state field. An unknown saved type falls back to
        // standard.
        selectAddressType(
            findAddressType(if (address != null) address.addressType else selectedAddressType)
        )

        // The checkbox needs more than one account because the edited account is always one of
        // them; with exactly one, there is nothing else to apply to.
        binding.chkApplyThisMailingAddress.visibility =
            if (accountList != null && accountList!!.size > 1) View.VISIBLE else View.GONE

        binding.btnSubmit.text =
            getLocalizedString(if (isForServiceRequest) R.string.ML_NEXT else R.string.ML_SAVE)

        binding.btnCancel.visibility = if (isForServiceRequest) View.GONE else View.VISIBLE
    }

    /**
     * The toolbar title comes from the arguments in service-request mode and is the fixed edit
     * title otherwise.
     */
    override fun buildHeader(): ToolbarData {
        return buildToolbar(
            if (isForServiceRequest) screenTitle else getLocalizedString(R.string.ML_EDIT_MAILING_ADDRESS)
        )
    }

    /**
     * Inserts a "-1" placeholder at index 0 of the given list itself. Each state list gets it
     * once, when that list is loaded or built.
     */
    fun addSelectItem(list: ArrayList<StateItem>) {
        val stateItem = StateItem().apply {
            stateCode = "-1"
            stateName = SessionUtils.getStringRes(R.string.ML_SELECT)
        }
        list.add(0, stateItem)
    }

    /**
     * A case-insensitive match on option id. A null or unknown type returns the first item, so the
     * result is never null, but addressTypeList must already be built.
     */
    fun findAddressType(addressType: String?): TextOptionItem {
        var i = 0
        val size = addressTypeList!!.size
        while (i < size) {
            if (addressType.equals(addressTypeList!![i].optionId, ignoreCase = true)) {
                return addressTypeList!![i]
            }
            i++
        }
        return addressTypeList!![0]
    }

    /**
     * The military list holds the placeholder, then AE, AP and AA, and is never fetched. findState
     * runs on it against the saved state code.
     */
    private fun setupMilitaryStateList() {
        val militaryStateList = arrayListOf<StateItem>()
        this.militaryStateList = militaryStateList

        militaryStateList.add(
            StateItem.create(
                "1", "AE", getLocalizedString(R.string.ML_AE)
            )
        )
        militaryStateList.add(
            StateItem.create(
                "1", "AP", getLocalizedString(R.string.ML_AP)
            )
        )
        militaryStateList.add(
            StateItem.create(
                "1", "AA", getLocalizedString(R.string.ML_AA)
            )
        )

        addSelectItem(militaryStateList)
    }


    /**
     * Records the type, shows its title, leaves only the matching layout visible and then makes
     * sure that layout's state or country data is ready.
     */
    fun selectAddressType(item: TextOptionItem) {
        this.selectedAddressType = item.optionId
        this.selectedAddressItem = item
        addressTypeField?.setText(item.title)
        when (item.optionId) {
            "1" -> {
                binding.llStandardAddressLayout.root.visibility = View.VISIBLE
                binding.llPOBOXAddressLayout.root.visibility = View.GONE
                binding.llMilitaryAddressLayout.root.visibility = View.GONE
                binding.llForeignAddressLayout.root.visibility = View.GONE
                // Standard and PO box both ask for country id 1, so they share one fetch of
                // stateList; a second call hits the cache.
                loadStates(1)
            }

            "2" -> {
                binding.llStandardAddressLayout.root.visibility = View.GONE
                binding.llPOBOXAddressLayout.root.visibility = View.VISIBLE
                binding.llMilitaryAddressLayout.root.visibility = View.GONE
                binding.llForeignAddressLayout.root.visibility = View.GONE
                loadStates(1)
            }

            "3" -> {
                binding.llStandardAddressLayout.root.visibility = View.GONE
                binding.llPOBOXAddressLayout.root.visibility = View.GONE
                binding.llMilitaryAddressLayout.root.visibility = View.VISIBLE
                binding.llForeignAddressLayout.root.visibility = View.GONE
                // The military list already exists, so only the field refresh is needed.
                updateStateField()
            }

            "4" -> {
                binding.llStandardAddressLayout.root.visibility = View.GONE
                binding.llPOBOXAddressLayout.root.visibility = View.GONE
                binding.llMilitaryAddressLayout.root.visibility = View.GONE
                binding.llForeignAddressLayout.root.visibility = View.VISIBLE
                // The foreign layout first needs countries; foreign states are loaded later by
                // setCountry.
                loadCountries()
            }
        }

    }

    /**
     * A cached list only reapplies the current country; with none chosen yet, nothing happens.
     * Otherwise the list is fetched and the saved foreign country is preselected.
     */
    fun loadCountries() {
        if (countryList != null) {
            if (selectedCountry != null) {
                setCountry(selectedCountry!!)
            }
        } else {
            // The progress dialog is dismissed in the callback whether the call succeeds or fails;
            // on failure countryList stays null, so the next call fetches again.
            showProgress()
            // With no account data, as in service-request mode, "0" is sent for both ids.
            val userId = accountData?.userId ?: "0"
            val accountNumber = accountData?.accountNumber ?: "0"
            val callback = object : ApiCallback {
                override fun onResponse(tag: String?, result: ApiResult<*>) {
                    dismissDialog()
                    if (result is ApiResult.Success<*>) {
                        // The cached list is the response list itself; the placeholder is then
                        // inserted into it.
                        countryList = result.data as ArrayList<CountryItem>
                        if (countryList!!.size > 0) {
                            val countryItem = CountryItem().apply {
                                countryCode = "-1"
                                countryName = SessionUtils.getStringRes(R.string.ML_SELECT)
                            }
                            countryList!!.add(0, countryItem)

                            val savedCountryCode = accountData?.mailingAddress?.countryCode
                            val savedAddressType = accountData?.mailingAddress?.addressType
                            // The saved country is preselected only when the saved address is
                            // foreign and has a country code; findCountry may return null, in
                            // which case nothing is selected.
                            if (savedAddressType.equals("4", ignoreCase = true)) {
                                if (ViewUtils.hasText(savedCountryCode)) {
                                    val savedCountry =
                                        CountryItem.findCountry(countryList!!, savedCountryCode!!)
                                    if (savedCountry != null) {
                                        setCountry(savedCountry)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val request = MeterDataRequest(callback)

            val url = "https://api.example/api/v1/Account/LoadCountry"

            val params = hashMapOf<String, Any>(
                "UserID" to userId, "AccountNumber" to accountNumber
            ).apply {
                put("IsForeignOnly", true)
                put("OSType", "3")
            }

            // The tag identifies this call to the callback; the result arrives in onResponse
            // above.
            request.post(url, "GET_COUNTARY_LIST_TAG", params)
        }
    }

    /**
     * Records the country, clears the foreign state when it differs from the previous one, shows
     * the name and loads or refreshes foreign states. The "-1" placeholder loads nothing.
     */
    fun setCountry(country: CountryItem) {
        // The first choice never counts as a change. For example, going from code "10" to "20"
        // counts, while "10" to "10" in any letter case does not.
        val countryChanged =
            selectedCountry != null && !selectedCountry!!.countryCode.equals(country.countryCode, ignoreCase = true)
        this.selectedCountry = country
        if (countryChanged) {
            foreignState = null
            foreignStateField!!.setText("")
        }
        countryField!!.setText(country.countryName)
        if (!country.countryCode.equals("-1", ignoreCase = true)) {
            // Foreign states are fetched on the first country and again whenever the country
            // changes.
            if (foreignStateList == null || countryChanged) {
                // The code is parsed as a number and used as the country id. An id of 1 would
                // follow loadStates' domestic path and fill stateList.
                loadStates(
                    SessionUtils.parseIntSafe(country.countryCode)
                )
            } else {
                updateStateField()
            }
        }
    }

    /**
     * Country id 1 means the domestic list, which is cached; any other id is fetched every time
     * and replaces foreignStateList.
     */
    fun loadStates(countryId: Int) {
        if (countryId == 1 && stateList != null) {
            updateStateField()
        } else {

            // Each fetch shows a progress dialog that the callback dismisses.
            showProgress()

            val userId = accountData?.userId ?: "0"
            val accountNumber = accountData?.accountNumber ?: "0"

            val callback = object : ApiCallback {
                override fun onResponse(tag: String?, result: ApiResult<*>) {
                    dismissDialog()
                    if (result is ApiResult.Success<*>) {
                        // The countryId captured from the call, not the current selection, decides
                        // which list the response fills.
                        if (countryId == 1) {
                            stateList = result.data as ArrayList<StateItem>
                            addSelectItem(stateList!!)
                            if (stateList!!.size > 0) {
                                updateStateField()
                            }
                        } else {
                            // A foreign response replaces any earlier foreign list.
                            // updateStateField then keeps foreignState if it was already set.
                            foreignStateList = result.data as ArrayList<StateItem>
                            addSelectItem(foreignStateList!!)
                            if (foreignStateList!!.size > 0) {
                                updateStateField()
                            }
                        }
                    }
                }
            }
            val request = MeterDataRequest(callback)

            val url = "https://api.example/api/v1/Account/LoadState"

            val params = hashMapOf<String, Any>(
                "UserID" to userId, "AccountNumber" to accountNumber
            ).apply {
                // CountryID selects which country's states the server returns.
                put("CountryID", countryId)
                put("OSType", "3")
            }

            request.post(url, "GET_STATE_LIST_TAG", params)
        }
    }

    /**
     * Shows the active layout's chosen state. If none is chosen, it first tries the saved
     * address's state, but only when the saved type matches the active layout.
     */
    fun updateStateField() {
        val stateCode = accountData?.mailingAddress?.stateCode
        val addrType = accountData?.mailingAddress?.addressType
        // For example, with a saved PO box address in state code X and the standard layout active,
        // standardState stays null and the field is left as it is.
        when (selectedAddressType) {
            "1" -> {
                // Once a state is set, by the picker or by an earlier lookup, the saved code is
                // not applied again. Standard and PO box look it up in the shared stateList.
                if (standardState == null) {
                    standardState = if (addrType.equals("1", ignoreCase = true)) {
                        if (ViewUtils.hasText(stateCode)) {
                            StateItem.findState(
                                stateList!!, stateCode!!
                            )
                        } else null
                    } else null
                }
                // This returns early when the lookup finds nothing or the saved type differs, so
                // the field keeps whatever text it had.
                if (standardState == null) return
                standardStateField!!.setText(standardState!!.stateName)
            }

            "2" -> {
                if (poBoxState == null) {
                    poBoxState = if (addrType.equals("2", ignoreCase = true)) {
                        if (ViewUtils.hasText(stateCode)) {
                            StateItem.findState(
                                stateList!!, stateCode!!
                            )
                        } else null
                    } else null
                }
                if (poBoxState == null) return
                poBoxStateField!!.setText(poBoxState!!.stateName)
            }

            "3" -> {
                // The military lookup uses the local list, so it works without any network call.
                if (militaryState == null) {
                    militaryState = if (addrType.equals("3", ignoreCase = true)) {
                        if (ViewUtils.hasText(stateCode)) {
                            StateItem.findState(
                                militaryStateList!!, stateCode!!
                            )
                        } else null
                    } else null
                }
                if (militaryState == null) return
                militaryStateField!!.setText(militaryState!!.stateName)
            }

            "4" -> {
                // The foreign lookup needs foreignStateList to be loaded for the selected country.
                if (foreignState == null) {
                    foreignState = if (addrType.equals("4", ignoreCase = true)) {
                        if (ViewUtils.hasText(stateCode)) {
                            StateItem.findState(
                                foreignStateList!!, stateCode!!
                            )
                        } else null
                    } else null
                }
                if (foreignState == null) return
                foreignStateField!!.setText(foreignState!!.stateName)
            }

            else -> return
        }

    }

    /**
     * Opens a single-choice picker over the active layout's state list, with its current state
     * preselected. The chosen item becomes that layout's state and is shown at once.
     */
    fun showItemSelectionDialog() {
        val listener = object : ItemSelectListener {
            override fun onItemSelected(item: ListItem) {
                // The layout is read when the item is picked, not when the dialog opened. Every
                // option is a StateItem, so the cast holds.
                when (selectedAddressType) {
                    "1" -> {
                        standardState = (item as StateItem)
                    }

                    "2" -> {
                        poBoxState = (item as StateItem)
                    }

                    "3" -> {
                        militaryState = (item as StateItem)
                    }

                    "4" -> {
                        foreignState = (item as StateItem)
                    }
                }
                // The state is now set, so updateStateField skips the saved-code lookup and just
                // shows the name.
                updateStateField()
            }
        }

        val noSelection = ArrayList<StateItem>()
        val pageTitle = getLocalizedString(R.string.ML_STATE)
        val buttonTitle = SessionUtils.getStringRes(R.string.ML_SELECT)

        // Types other than "3" and "4" use the domestic list. A list not loaded yet gives an empty
        // picker.
        val optionItems = when (selectedAddressType) {
            "4" -> foreignStateList ?: ArrayList()
            "3" -> militaryStateList ?: ArrayList()
            else -> stateList ?: ArrayList()
        }

        // The current state is passed as a one-item selection so the dialog can mark it; with no
        // state, an empty list is passed.
        val selectedState = when (selectedAddressType) {
            "1" -> standardState
            "2" -> poBoxState
            "4" -> foreignState
            "3" -> militaryState
            else -> {
                null
            }
        }

        val selectedItems = if (selectedState != null) arrayListOf(selectedState) else noSelection
        val fragmentManager = requireActivity().supportFragmentManager

        // The dialog is configured entirely through its argument bundle, plus the listener and an
        // empty dismiss callback set below.
        val fragment = ItemSelectionDialogFragment(null)
        val arguments = Bundle().apply {
            putString("extra_page_title", pageTitle)
            putString("extra_button_title", buttonTitle)
            putParcelableArrayList("extra_option_items", optionItems)
            putParcelableArrayList("extra_selected_items", selectedItems)
            // Single choice, with no search and an empty search hint.
            putBoolean("extra_is_multi_choice", false)
            putInt("extra_nav_button_style", 1)
            putBoolean("extra_enable_search", false)
            putString("extra_search_hint", "")
        }
        fragment.arguments = arguments
        fragment.itemSelectListener = listener
        fragment.setOnDismissed {}
        fragment.show(fragmentManager, "ItemSelectionDialogFragment")

    }

    /** Sends the form again, as the list callbacks' retry does. */
    fun submitMailingAddress() = submitAccountMailingAddressFields()

    /**
     * In service-request mode the form is delivered directly. Otherwise it is posted as an update
     * for the edited account and any checked extra accounts.
     */
    fun submitAccountMailingAddressFields() {

        if (isForServiceRequest) {
            submitResult(false)
        } else {
            // The progress dialog shown here is dismissed by the view model observers.
            showProgress()

            // CA, BP and UserID come from the edited account, or from the default login account
            // when it is missing, or are "0" when not logged in.
            val hashMap = hashMapOf<String, Any>()
            hashMap["CA"] = getCaNumber()
            hashMap["BP"] = getBpNumber()
            hashMap["UserID"] = getUserId()
            when (selectedAddressType) {
                "1" -> {
                    // Text fields are read through filteredText. Zip codes are read as raw text,
                    // so whatever the mask leaves in the field is sent.
                    hashMap["HouseNum1"] = standardLine1Field!!.filteredText
                    hashMap["Street"] = standardLine2Field!!.filteredText
                    hashMap["City1"] = standardCityField!!.filteredText
                    hashMap["PostCode1"] = standardZipField!!.text.toString()
                    // Region is the chosen state's key, not its name or abbreviation.
                    hashMap["Region"] = standardState!!.stateKey
                    hashMap["HouseNum2"] = standardLineOptionalField!!.filteredText
                    hashMap["Country"] = "1|US"
                    hashMap["Type"] = 1
                }

                "2" -> {
                    hashMap["PoBox"] = poBoxField!!.filteredText
                    hashMap["PostCode1"] = poBoxZipField!!.text.toString()
                    hashMap["City1"] = poBoxCityField!!.filteredText
                    hashMap["Region"] = poBoxState!!.stateKey
                    hashMap["Country"] = "1|US"
                    hashMap["Type"] = 2
                    // PO box requests send the box number twice, as PoBox and HouseNum1, and the
                    // zip twice, as PostCode1 and PostCode2.
                    hashMap["Addrnumber"] = ""
                    hashMap["HouseNum1"] = poBoxField!!.filteredText
                    hashMap["PostCode2"] = poBoxZipField!!.text.toString()
                }

                "3" -> {
                    hashMap["HouseNum1"] = militaryLine1Field!!.filteredText
                    hashMap["Street"] = militaryLine2Field!!.filteredText
                    hashMap["City1"] = militaryApoField!!.filteredText
                    hashMap["Region"] = militaryState!!.stateKey
                    hashMap["PostCode1"] = militaryZipField!!.text.toString()
                    hashMap["Country"] = "1|US"
                    hashMap["Type"] = 3
                }

                "4" -> {
                    hashMap["HouseNum1"] = foreignLine1Field!!.filteredText
                    hashMap["Street"] = foreignLine2Field!!.filteredText
                    hashMap["HouseNum2"] = foreignLineOptionalField!!.filteredText
                    // Foreign addresses send the selected country's id and may leave Region empty;
                    // the US types send the fixed "1|US" value.
                    hashMap["Country"] = selectedCountry!!.countryId
                    hashMap["Region"] = foreignState?.stateKey ?: ""
                    hashMap["PostCode1"] = foreignZipField!!.filteredText
                    hashMap["City1"] = foreignCityField!!.filteredText
                    hashMap["Type"] = 4
                }
            }

            // These keys are common to every type and are added after the type branch.
            hashMap["Nick_name"] = ""
            // An empty array means only the edited account is updated.
            hashMap["AccountNumbers"] = buildAccountNumbersArray()
            hashMap["OSType"] = "3"

            // The request goes through the view model's API client; its response is observed in
            // observeViewModels.
            val request = serviceAddressViewModel.getAccountApiClient()
            // Device parameters are added to the map just before posting.
            SessionUtils.addDeviceParams(hashMap)
            val url = "https://api.example/api/v1/Account/UpdateMailingAddress"
            request.post(url, "UPDATE_MAILING_ADDRESS_TAG", hashMap)
        }
    }

    /**
     * Returns the picker's item ids, which are account numbers, only while the checkbox is
     * checked. For example, two picked items "111" and "222" give ["111","222"]; with the box
     * unchecked the result is [].
     */
    fun buildAccountNumbersArray(): JSONArray {
        val jsonArray = JSONArray()
        if (binding.chkApplyThisMailingAddress.isChecked && selectedAccountItems != null && selectedAccountItems!!.size > 0) {
            var i = 0
            val len = selectedAccountItems!!.size
            while (i < len) {
                jsonArray.put(selectedAccountItems!![i].getItemId())
                ++i
            }
        }
        return jsonArray
    }

    // Loads the saved login accounts once and caches the default one (or the first).
    private fun getDefaultAccount(): UserAccount? {
        // The cache lives in SharedAccountHolder, outside this fragment, so one lookup serves
        // every later caller until it is replaced.
        if (app.util2.SharedAccountHolder.cachedAccount == null) {
            var result: Any? = ArrayList<UserAccount>()
            // The task runs on a new single-thread executor, and the caller blocks on future.get
            // until it finishes.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            // shutdown only stops new tasks; the submitted load still runs to completion before
            // the thread exits.
            service.shutdown()
            try {
                // If the wait is interrupted or the task throws, the error is logged and result
                // keeps its empty list.
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val list = result as ArrayList<UserAccount>
            var account: UserAccount? = null
            // The default-flagged account is preferred, then the first one. An empty list caches
            // null, so the next call tries the load again.
            if (list.isNotEmpty()) {
                for (item in list) {
                    if (item.isDefaultAccount) {
                        account = item
                        break
                    }
                }
                if (account == null) {
                    account = list[0]
                }
            }
            app.util2.SharedAccountHolder.cachedAccount = account
        }
        return app.util2.SharedAccountHolder.cachedAccount
    }

    /**
     * Uses the edited account's BP number, then the default login account's when the login flag is
     * set, then "0".
     */
    fun getBpNumber(): String {
        val bpNumber = accountData?.bpNumber
        if (bpNumber != null) {
            return bpNumber
        }
        return if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            getDefaultAccount()!!.bpNumber
        } else {
            "0"
        }
    }

    /**
     * Same fallback order as getBpNumber: account number, then the default login account's utility
     * account number, then "0".
     */
    fun getCaNumber(): String {
        val accountNumber = accountData?.accountNumber
        if (accountNumber != null) {
            return accountNumber
        }
        return if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            getDefaultAccount()!!.utilityAccountNumber
        } else {
            "0"
        }
    }

    /**
     * Same fallback order as getBpNumber, for the user id.
     */
    fun getUserId(): String {
        val userId = accountData?.userId
        if (userId != null) {
            return userId
        }
        return if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            getDefaultAccount()!!.userId
        } else {
            "0"
        }
    }

    /**
     * Sends the form to the verification call with the chosen suggestion line. The view model's
     * answer comes back through observeValidateAddressData, which may open the dialog again.
     */
    fun submitForVerification(line: String, accountItem: String?) {
        // Records the line that is sent as Sel_Line below.
        selectedLine = line
        showProgress()

        val hashMap = hashMapOf<String, Any>()
        hashMap["CA"] = getCaNumber()
        hashMap["BP"] = getBpNumber()
        hashMap["UserID"] = getUserId()
        // These fields mirror the save call, without the Country values for standard and PO box,
        // which are added after the branch.
        when (selectedAddressType) {
            "1" -> {
                hashMap["HouseNum1"] = standardLine1Field!!.filteredText
                hashMap["Street"] = standardLine2Field!!.filteredText
                hashMap["City1"] = standardCityField!!.filteredText
                hashMap["PostCode1"] = standardZipField!!.text.toString()
                hashMap["Region"] = standardState!!.stateKey
                hashMap["HouseNum2"] = standardLineOptionalField!!.filteredText
                hashMap["Type"] = 1
            }

            "2" -> {
                hashMap["PoBox"] = poBoxField!!.filteredText
                hashMap["PostCode1"] = poBoxZipField!!.text.toString()
                hashMap["City1"] = poBoxCityField!!.filteredText
                hashMap["Region"] = poBoxState!!.stateKey
                hashMap["Type"] = 2
                hashMap["Addrnumber"] = ""
                hashMap["HouseNum1"] = poBoxField!!.filteredText
                hashMap["PostCode2"] = poBoxZipField!!.text.toString()
            }

            "3" -> {
                hashMap["HouseNum1"] = militaryLine1Field!!.filteredText
                hashMap["Street"] = militaryLine2Field!!.filteredText
                hashMap["City1"] = militaryApoField!!.filteredText
                hashMap["Region"] = militaryState!!.stateKey
                hashMap["PostCode1"] = militaryZipField!!.text.toString()
                hashMap["Country"] = "1|US"
                hashMap["Type"] = 3
            }

            "4" -> {
                hashMap["HouseNum1"] = foreignLine1Field!!.filteredText
                hashMap["Street"] = foreignLine2Field!!.filteredText
                hashMap["HouseNum2"] = foreignLineOptionalField!!.filteredText
                hashMap["Country"] = selectedCountry!!.countryId
                hashMap["Region"] = foreignState?.stateKey ?: ""
                hashMap["PostCode1"] = foreignZipField!!.filteredText
                hashMap["City1"] = foreignCityField!!.filteredText
                hashMap["Type"] = 4
            }
        }

        // Same shared fields as the save call; AccountNumbers again depends on the checkbox.
        hashMap["Nick_name"] = ""
        hashMap["AccountNumbers"] = buildAccountNumbersArray()
        // This is set after the type branch for the types that did not set a country, so the
        // country chosen in branch "4" is kept.
        if (!hashMap.containsKey("Country")) hashMap["Country"] = "1|US"
        hashMap["OSType"] = "3"
        // For example, line "2" with accountItem "A" sends "2,A", and a blank accountItem sends
        // just "2".
        hashMap["Sel_Line"] = if (ViewUtils.isBlankText(accountItem)) {
            line
        } else {
            "$line,$accountItem"
        }

        // The view model posts the map; its results reach addressLiveData and messages.
        serviceAddressViewModel.submitAddressForVerification(hashMap)
    }

    /**
     * Shows the non-cancellable suggestion dialog for a verification response and wires its
     * choices back into this fragment's submit paths.
     */
    fun showTwoStepVerificationDialog(addressList: ArrayList<AccountItem>) {

        // The child fragment manager ties the dialog to this fragment, unlike the state picker,
        // which uses the activity's manager.
        val manager = childFragmentManager

        // Only standard and PO box addresses build a highlight string; military and foreign pass
        // "" as the highlighted text.
        var replaceTextWith = ""
        if (selectedAddressType == "1") {
            // Format: "<number> <street>, <city>, <state abbreviation>, <zip>, US". The state part
            // is left empty when no state is chosen.
            replaceTextWith = standardLine1Field!!.filteredText + " " + standardLine2Field!!.filteredText + ", " + standardCityField!!.filteredText + ", " + (if (standardState != null) standardState!!.stateAbbreviation else "") + ", " + standardZipField!!.text + ", US"
        } else if (selectedAddressType == "2") {
            // PO box format: "<box>, <city>, <state abbreviation>, <zip>, US".
            replaceTextWith =
                "${poBoxField!!.filteredText}, ${poBoxCityField!!.filteredText}, ${poBoxState!!.stateAbbreviation}, ${poBoxZipField!!.text}, US"
        }

        // The address list is wrapped in AddressListData and passed as JSON under
        // ADDDRESS_LIST_DATA_KEY.
        val data = TwoStepAddressVerificationDialog.AddressListData().apply {
            this.addressList = addressList
        }
        TwoStepAddressVerificationDialog().apply {
            // The dialog can only be closed through its listener, never by back or an outside tap.
            isCancelable = false

            arguments = bundleOf(
                "ADDDRESS_LIST_DATA_KEY" to SessionUtils.toJson(data),
                "HIGHLIGHTED_TEXT_KEY" to replaceTextWith, "IS_FOR_SERVICE_REQUEST" to isForServiceRequest,
                "SELECTED_ADDRESS_TYPE_KEY" to selectedAddressType
            )
            listener = object : TwoStepAddressVerificationDialog.AddressSelectionListener {

                // Cancelling still delivers the form's address, with useVerifiedAddress set to
                // true.
                override fun onCancel() {
                    this@EditMailingAddressFragment.submitResult(true)
                }

                // A suggestion without a selected line is final: it is copied into the form and
                // saved. One with a line goes back for another verification round with extraLine.
                override fun onAddressConfirmed(extraLine: String, address: AccountItem?) {
                    // A blank check is true for a null address too; in that case the !! below
                    // fails.
                    if (ViewUtils.isBlankText(address?.selectedLine)) {
                        this@EditMailingAddressFragment.populateAddressFields(address!!)
                        this@EditMailingAddressFragment.submitAccountMailingAddressFields()
                    } else {
                        this@EditMailingAddressFragment.submitForVerification(
                            address?.selectedLine ?: "", extraLine
                        )
                    }
                }
            }
        }.show(manager, "TwoStepAddressVerificationDialog")

    }

    /**
     * Copies a suggestion into the active layout's fields and resolves its state, and for foreign
     * addresses its country, from the cached lists; then it shows the state.
     */
    fun populateAddressFields(address: AccountItem) {
        if (selectedAddressType == "1") {
            standardLine1Field?.setText(address.line1)
            standardLine2Field?.setText(address.line2)
            standardLineOptionalField?.setText(address.lineOptional)
            standardZipField?.setText(address.zipCode)
            standardCityField?.setText(address.city)
            // Setting the state directly replaces any earlier choice, and updateStateField then
            // shows it. findState may return null, which clears the state.
            standardState = StateItem.findState(stateList!!, address.stateCode)
        } else if (selectedAddressType == "2") {
            poBoxField?.setText(address.poBox)
            poBoxZipField?.setText(address.zipCode)
            poBoxCityField?.setText(address.city)
            // PO box states come from the shared domestic list.
            poBoxState = StateItem.findState(stateList!!, address.stateCode)
        } else if (selectedAddressType == "3") {
            militaryLine1Field?.setText(address.line1)
            militaryLine2Field?.setText(address.line2)
            militaryApoField?.setText(address.city)
            militaryZipField?.setText(address.zipCode)
            // Military states are looked up in the military list used by updateStateField.
            militaryState = StateItem.findState(militaryStateList!!, address.stateCode)
        } else if (selectedAddressType == "4") {
            foreignLine1Field?.setText(address.line1)
            foreignLine2Field?.setText(address.line2)
            foreignLineOptionalField?.setText(address.lineOptional)
            foreignZipField?.setText(address.zipCode)
            foreignCityField?.setText(address.city)
            // A changed country clears foreignState and may start a new state fetch. foreignState
            // is set after that, so the fetch's later refresh keeps it.
            val countryItem = CountryItem.findCountry(countryList!!, address.countryCode)
            if (countryItem != null) {
                setCountry(countryItem)
            }
            // The lookup runs on the list loaded before this call; a list from a fetch started by
            // setCountry is not loaded yet.
            foreignState = StateItem.findState(foreignStateList!!, address.stateCode)
        } else {
            return
        }
        // This shows the state just resolved, because it is now non-null and no saved-code lookup
        // happens.
        updateStateField()
    }

    /**
     * Builds an AccountInfo from the active layout and delivers it either as the activity result
     * or by opening the next module; both carry it as JSON under "data".
     */
    fun submitResult(useVerifiedAddress: Boolean) {
        val addressInfo = AccountInfo()
        addressInfo.addressType = selectedAddressType
        // The flag stored is the argument itself: false from the save observer and from
        // service-request submits, true when the verification dialog is cancelled.
        addressInfo.forServiceRequest = useVerifiedAddress
        when (selectedAddressType) {
            "1" -> {
                addressInfo.line1 = standardLine1Field!!.filteredText
                addressInfo.line2 = standardLine2Field!!.filteredText
                addressInfo.lineOptional = standardLineOptionalField!!.filteredText
                addressInfo.city = standardCityField!!.filteredText
                addressInfo.setStateAbbreviation(standardState!!.stateAbbreviation)
                addressInfo.zipCode = standardZipField!!.text.toString()
                addressInfo.setCountry("US")
            }

            "2" -> {
                addressInfo.line1 = poBoxField!!.filteredText
                addressInfo.city = poBoxCityField!!.filteredText
                addressInfo.setStateAbbreviation(poBoxState!!.stateAbbreviation)
                addressInfo.zipCode = poBoxZipField!!.text.toString()
                addressInfo.setCountry("US")
            }

            "3" -> {
                addressInfo.line1 = militaryLine1Field!!.filteredText
                addressInfo.line2 = militaryLine2Field!!.filteredText
                addressInfo.city = militaryApoField!!.filteredText
                addressInfo.setStateAbbreviation(militaryState!!.stateAbbreviation)
                addressInfo.zipCode = militaryZipField!!.text.toString()
                addressInfo.setCountry("US")
            }

            "4" -> {
                addressInfo.line1 = foreignLine1Field!!.filteredText
                addressInfo.line2 = foreignLine2Field!!.filteredText
                addressInfo.lineOptional = foreignLineOptionalField!!.filteredText
                addressInfo.city = foreignCityField!!.filteredText
                addressInfo.setStateAbbreviation(foreignState?.stateAbbreviation ?: "")
                addressInfo.zipCode = foreignZipField!!.filteredText
                addressInfo.setCountry(selectedCountry!!.countryIdPart)
            }
        }

        // When true, the host activity finishes with RESULT_OK, and parseAddressFromIntent reads
        // the extra.
        if (startActivityForResult) {
            val intent = Intent()
            intent.putExtra("data", SessionUtils.toJson(addressInfo))
            finishWithResult(Activity.RESULT_OK, intent)
        } else {
            val data = bundleOf(
                "data" to SessionUtils.toJson(addressInfo)
            )
            // When false, the data goes to nextModuleId through the comm callback. If there is no
            // callback, nothing is delivered.
            getCommCallback()?.openModule(nextModuleId, data)
        }
    }

}
