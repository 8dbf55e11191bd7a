/*
 * Shows one service account as a list of detail rows and sends its edits (default account,
 * nickname, paperless billing) through ServiceAddressViewModel. onCreateView builds a
 * ButtonListBinding from four required views. onViewCreated then reads the account and address
 * list from the arguments once and either requests meter data or draws the rows at once.
 * buildDetailItems turns the account and meters into DetailItem rows, and populateDetails hands
 * them to a ServiceAddressAdapter whose clicks go to EditAccountActionHandler. Each edit method
 * shows progress before calling the view model.
 */
package com.pelnelio.scm.module.switch_account.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.BaseFragment2
import app.click.ToolbarData
import switch_account.callbacks.MeterDataCallback
import com.google.gson.Gson
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R
import app.layout.binding.ButtonListBinding
import view.decoration.DividerDecoration
import app.ui.click.ErrorObserver
import navigation.ModuleHost
import imageloader.DividerBinding as LineLayoutBinding
import app.billing3.UtilityItem
import serviceaccount.AddressListResponse
import model.DetailItem
import serviceaccount.ServiceAccount
import app.observers.ResultObserver
import org.json.JSONObject
import request.MeterDataRequest
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import app.util2.ViewUtils
import viewmodel.ServiceAddressViewModel
import views.ViewFinder
import java.util.ArrayList

class ServiceAccountDetailFragment : BaseFragment2() {

    /**
     * Parsed from the fragment arguments only while still null, so a rebuilt view keeps the
     * account it already has.
     */
    var serviceAccount: ServiceAccount? = null
    var serviceAddressList: ArrayList<ServiceAccount>? = null
    /**
     * Null means the meters have not been loaded yet, and onViewCreated uses that to decide
     * whether to fetch them.
     */
    var meterDataList: ArrayList<UtilityItem>? = null

    lateinit var serviceAddressViewModel: ServiceAddressViewModel
    var host: DialogFragment? = null
    /**
     * Holds the last nickname passed to updateNickName.
     */
    var nickName: String = ""
    var listener: ModuleHost? = null

    /** The nickname dialog while it is open, closed once the rename has been answered. */
    var activeDialog: androidx.fragment.app.DialogFragment? = null
    lateinit var binding: ButtonListBinding

    override fun buildHeader(): ToolbarData {
        return createToolbarData(getLocalizedString(R.string.ML_MY_SERVICE_ADDRESS))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host activity that does not implement ModuleHost leaves listener null
        // instead of throwing.
        listener = context as? ModuleHost
    }

    override fun observeViewModel() {
        serviceAddressViewModel.events.observe(this, ErrorObserver(this, 11))
        serviceAddressViewModel.messages.observe(this, ResultObserver(this, 10))
    }

    override fun initViewModel() {
        serviceAddressViewModel =
            ViewModelProvider(this)[ServiceAddressViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.service_account_detail_fragment, container, false)
        // Tracks which view is being looked up, so the exception below names the first one not
        // found; if rcvDetailList is absent, its resource name is reported.
        var missingId = R.id.btnSetDefault
        val button = ViewFinder.findChildViewById(root, R.id.btnSetDefault) as SCMButton?
        if (button != null) {
            missingId = R.id.lineLayout
            val lineLayout = ViewFinder.findChildViewById<View>(root, R.id.lineLayout)
            if (lineLayout != null) {
                val lineLayoutBinding = LineLayoutBinding(lineLayout)
                missingId = R.id.rcvDetailList
                val recyclerList = ViewFinder.findChildViewById(root, R.id.rcvDetailList) as RecyclerView?
                if (recyclerList != null) {
                    missingId = R.id.rlBottomView
                    val bottomView = ViewFinder.findChildViewById(root, R.id.rlBottomView) as RelativeLayout?
                    if (bottomView != null) {
                        // The layout's root must be a CoordinatorLayout, otherwise this cast
                        // throws.
                        val rootLayout = root as CoordinatorLayout
                        binding = ButtonListBinding(rootLayout, button, lineLayoutBinding, recyclerList, bottomView)
                        return rootLayout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parses the arguments only when the account is not already set, so recreating the view
        // does not parse them again.
        if (arguments != null && serviceAccount == null) {
            val accountJson = JSONObject(requireArguments().getString("SERVIVE_ACCOUNT_DATA_KEY", ""))
            serviceAccount = ServiceAccount.fromJson(accountJson)
            val listJson = requireArguments().getString("SERVICE_ADDRESS_LIST_KEY")
            // Blank text and a Gson parse failure both end as null; the exception is only printed.
            val addressList = try {
                if (ViewUtils.isBlankText(listJson)) null else Gson().fromJson(listJson, AddressListResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            serviceAddressList = addressList!!.addresses
        }

        binding.recyclerList.setHasFixedSize(true)
        binding.recyclerList.setLayoutManager(LinearLayoutManager(context))
        binding.recyclerList.setItemAnimator(DefaultItemAnimator())

        // The divider is added only while an activity is attached.
        this.activity?.let {
            binding.recyclerList.addItemDecoration(DividerDecoration(it))
        }

        binding.button.setOnClickListener {
            makeDefaultAccount()
        }
        // Without meter data, shows progress and asks MeterDataRequest for the account's meters,
        // reporting to MeterDataCallback; with data already present, the rows are drawn directly.
        if (meterDataList == null) {
            showProgress()
            MeterDataRequest(MeterDataCallback(this)).fetchAccountMeters(
                "GET_METER_DATA_TAG",
                serviceAccount!!.userId,
                serviceAccount!!.accountNumber!!,
                serviceAccount!!.utilityAccountNumber!!,
                serviceAccount!!.bpNumber!!
            )
        } else {
            populateDetails()
        }
    }

    /**
     * Returns an empty list when serviceAccount is null. Otherwise the row order is nickname,
     * account number, service address, electric meter, gas meter, mailing address, paperless
     * billing, which differs from the order of the numbers passed first to each DetailItem.
     */
    fun buildDetailItems(): ArrayList<DetailItem> {
        val items = ArrayList<DetailItem>()
        if (serviceAccount != null) {
            items.add(
                DetailItem(
                    1,
                    getLocalizedString(R.string.ML_ACCOUNT_NICK_NAME),
                    SessionUtils.Helpers.getNameOrDefault(serviceAccount!!.nickName, false),
                    true
                )
            )
            // Only this row passes isDefault, taken from the account's default flag.
            items.add(
                DetailItem(
                    2,
                    getLocalizedString(R.string.ML_ACCOUNT_NUMBER),
                    serviceAccount!!.utilityAccountNumber,
                    isDefault = serviceAccount!!.isDefaultAccount
                )
            )
            items.add(
                DetailItem(
                    3,
                    getLocalizedString(R.string.ML_SERVICE_ADDRESS),
                    serviceAccount!!.address
                )
            )
            val list = meterDataList
            // With meters, each meter row appears only if some item has that code; a list holding
            // only "E" items gives an electric row and no gas row. A null or empty list shows both
            // rows with the N/A text.
            if (list != null && list.size > 0) {
                val electricUtilityItems = UtilityItem.filterByCode(list, "E")
                if (electricUtilityItems.size > 0) {
                    items.add(
                        DetailItem(
                            4,
                            getLocalizedString(R.string.ML_ELECTRIC_METER),
                            UtilityItem.joinNames(electricUtilityItems)
                        )
                    )
                }
                val gasUtilityItems = UtilityItem.filterByCode(list, "G")
                if (gasUtilityItems.size > 0) {
                    items.add(
                        DetailItem(
                            9, getLocalizedString(R.string.ML_GAS_METER), UtilityItem.joinNames(
                                gasUtilityItems
                            )
                        )
                    )
                }
            } else {
                items.add(
                    DetailItem(
                        4, getLocalizedString(R.string.ML_ELECTRIC_METER), SessionUtils.Helpers.getStringRes(R.string.ML_NA)
                    )
                )

                items.add(
                    DetailItem(
                        9, getLocalizedString(R.string.ML_GAS_METER), SessionUtils.Helpers.getStringRes(R.string.ML_NA)
                    )
                )
            }
            // An account without a mailing address still gets this row, with no value.
            val detailItem =
                DetailItem(7, getLocalizedString(R.string.ML_MAILING_ADDRESS), serviceAccount!!.mailingAddress?.format(false) ?: "", true)
            items.add(detailItem)
            // The title carries the current enrollment state in parentheses, and the value names
            // the opposite action: when isPaperless is true the title shows the enrolled text and
            // the value shows the cancel text.
            items.add(
                DetailItem(
                    8,
                    getLocalizedString(R.string.ML_PAPER_LESS_BILLING) + " (" + SessionUtils.Helpers.getStringRes(if (serviceAccount!!.isPaperless) R.string.ML_ENROLLED else R.string.ML_UN_ENROLLED) + ')',
                    SessionUtils.Helpers.getStringRes(if (serviceAccount!!.isPaperless) R.string.ML_CANCEL_PAPER_LESS_BILLING else R.string.ML_SIGN_UP_FOR_PAPER_LESS_BILLING),
                    true
                )
            )
        }
        return items
    }

    /** Redraws the detail rows, as the meter callback asks once the meters are in. */
    fun updateView() = populateDetails()

    /**
     * Builds a fresh adapter on every call, so the shown rows always match the current account and
     * meters. Any exception, for example from parsing the button color, is printed and swallowed,
     * and the previous list stays on screen.
     */
    fun populateDetails() {
        try {
            binding.button.setTextColor(Color.parseColor(PhoneFormatter.getButtonTextColor()))
            val items = buildDetailItems()
            // The adapter is replaced only while an activity is attached.
            this.activity?.let { it ->
                binding.recyclerList.adapter = ServiceAddressAdapter(it, items, EditAccountActionHandler(this))
            }
            // Hides the set-default button for the account that is already the default; a null
            // account leaves it visible.
            binding.button.visibility = if (serviceAccount?.isDefaultAccount == true) View.GONE else View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called from the set-default button; progress is shown before the view model request, and
     * nothing here hides it again.
     */
    fun makeDefaultAccount() {
        showProgress()
        serviceAddressViewModel.makeDefaultAccount(
            "MAKE_DEFAULT_ACCOUNT_TAG",
            serviceAccount!!.userId, serviceAccount!!.accountNumber!!
        )
    }

    fun updateNickName(nickName: String) {
        // Stored before the request is sent.
        this.nickName = nickName
        showProgress()
        serviceAddressViewModel.updateNickName("UPDATE_NICK_NAME_TAG",
            serviceAccount!!.userId,
            serviceAccount!!.accountNumber!!,
            serviceAccount!!.utilityAccountNumber!!,
            serviceAccount!!.bpNumber!!,
            nickName
        )
    }

    /** updatePaperlessBill under the name the dispatcher's paperless-enroll confirmation calls. */
    fun handleNotNow(isActivate: Boolean) = updatePaperlessBill(isActivate)

    /**
     * Passes isActivate unchanged, so the caller chooses whether to enroll or cancel.
     */
    fun updatePaperlessBill(isActivate: Boolean) {
        showProgress()
        serviceAddressViewModel.updatePaperlessBill(
            "UPDATE_PAPER_LESS_BILL_STATUS_TAG",
            serviceAccount!!.userId,
            serviceAccount!!.accountNumber!!,
            isActivate
        )
    }

    companion object {

        const val DEFAULT_INDEX = 0

    }
}
