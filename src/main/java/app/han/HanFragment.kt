/*
 * Screen with an electric meter card, a terms checkbox and two buttons. onCreateView builds the
 * binding, and onViewCreated wires the card, the terms link and both buttons to listeners before
 * calling loadMeterList. loadMeterList resolves an account and asks the view model's ApiViewModel
 * for that account's contracts. A chosen meter arrives through showSelectedMeter, which stores it
 * and writes it onto the card.
 */
package app.han

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.account.AccountInfo
import app.billing4.MeterInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.ActionClickListener
import app.click.ActivityClickListener
import app.click.BaseFragment2
import app.click.ToolbarData
import app.pricingplan.ApiViewModel
import app.hanviewmodel.HanViewModel
import app.layout.binding.ScrollActionsBinding
import contact.ContactLayoutBinding
import logging.ErrorLogger
import app.network2.ClickActionListener
import app.network2.ClickDispatcher
import app.observers.AutoPayUiHelpers
import app.observers.ChangeHandler
import app.observers.DispatchObserver
import app.observers.TaggedObserver
import app.ui.click.ErrorObserver
import app.util2.ModuleResources
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ViewUtils
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.sdgeemr.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class HanFragment : BaseFragment2() {
    /**
     * Set only in onCreateView; onViewCreated and showSelectedMeter read it, so touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ScrollActionsBinding

    lateinit var hanViewModel: HanViewModel
    lateinit var meterList: ArrayList<MeterInfo>
    /**
     * Null until showSelectedMeter runs, then the last meter shown on the card.
     */
    var selectedMeter: MeterInfo? = null

    /**
     * Each LiveData gets an observer built from this fragment and its own integer, bound to the
     * fragment's lifecycle rather than the view's.
     */
    override fun observeData() {
        hanViewModel.changeLiveData.observe(this, ChangeHandler(this, 9))
        hanViewModel.taggedLiveData.observe(this, TaggedObserver(this, 11))
        hanViewModel.dispatchLiveData.observe(this, DispatchObserver(this, 10))
        hanViewModel.messages.observe(this, ErrorObserver(this, 12))
    }

    override fun initViewModel() {
        hanViewModel = ViewModelProvider(this).get(HanViewModel::class.java)
    }

    override fun buildHeader(): ToolbarData =
        buildToolbar(ModuleResources.getModuleTitle("PROVISION_DEPROISION_HAN"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.han_fragment, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.btnCancel
        // missingId is advanced before each nested lookup, so the exception names the first view
        // not found: with btnCancel and btnSubmit present but chkTC absent, it names chkTC.
        val btnCancel = ViewBindings.findChildViewById<SCMButton>(rootView, R.id.btnCancel)
        if (btnCancel != null) {
            missingId = R.id.btnSubmit
            val btnSubmit = ViewBindings.findChildViewById<SCMButton>(rootView, R.id.btnSubmit)
            if (btnSubmit != null) {
                missingId = R.id.chkTC
                val chkTC = ViewBindings.findChildViewById<SCMCheckBox>(rootView, R.id.chkTC)
                if (chkTC != null) {
                    missingId = R.id.clElectricMeter
                    val holderView = ViewBindings.findChildViewById<View>(rootView, R.id.clElectricMeter)
                    if (holderView != null) {
                        // Bind holder container
                        val holderBinding = ContactLayoutBinding.bind(holderView)

                        // The cast throws ClassCastException unless the layout's root is a
                        // ScrollView.
                        binding = ScrollActionsBinding(
                            rootView as ScrollView, btnCancel, btnSubmit, chkTC, holderBinding
                        )
                        return rootView
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; getResourceName turns the id
        // into a readable name for the message.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.holder.container?.let { ViewUtils.setHighlightForeground(it) }
        binding.holder.titleView.text = getLocalizedString(R.string.ML_ELECTRIC_METER)
        ResourceStrings.setClickableLink(
            binding.checkBox,
            getLocalizedString(R.string.ML_HAN_TC),
            ClickDispatcher(this, 22)
        )
        binding.holder.container.setOnClickListener(ClickActionListener(this, 20))
        binding.secondButton.setOnClickListener(ActivityClickListener(this, 19))
        binding.firstButton.setOnClickListener(ActionClickListener(this, 18))
        // Called after every listener is attached; it starts the progress indicator.
        loadMeterList()
    }

    fun loadMeterList() {
        // This method dismisses the progress only on the no-account path; when the request is sent
        // it leaves the indicator showing.
        showProgress()
        var currentAccount: AccountInfo? = SharedAccountHolder.cachedAccount
        if (currentAccount == null) {
            // With no cached account, the login users load on a new single-thread executor and
            // future.get() blocks the calling thread; shutdown after submit still lets that task
            // finish.
            val executorService = Executors.newSingleThreadExecutor()
            val future = executorService.submit(LoadLoginUsersTask)
            executorService.shutdown()
            // Starts empty so an interrupted or failed load, which is only logged, ends on the
            // no-account path.
            var accounts = ArrayList<AccountInfo>()
            try {
                accounts = future.get() as ArrayList<AccountInfo>
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // The default account wins, otherwise the first: [A, B(default), C] gives B, [A, B]
            // with no default gives A.
            if (accounts.isNotEmpty()) {
                currentAccount = accounts[0]
                for (acc in accounts) {
                    if (acc.isDefaultAccount) {
                        currentAccount = acc
                        break
                    }
                }
            }
            // Written back even when null, so the load is retried on the next call.
            SharedAccountHolder.cachedAccount = currentAccount
        }
        val account = currentAccount ?: run {
            dismissDialog()
            return
        }
        (hanViewModel.apiViewModel.value as ApiViewModel)
            .getContracts("GET_METER_LIST_TAG", account.accountNumber)
    }

    fun showSelectedMeter(selected: MeterInfo) {
        selectedMeter = selected
        val tv = binding.holder.meterTypeView
        val sb = StringBuilder()
        // uppercase makes the check case-insensitive: "e" and "E" both pick the electric label,
        // any other value picks gas.
        val labelRes = if (selected.meterType.uppercase() == "E") R.string.ML_ELECTRIC else R.string.ML_GAS
        val meterLabel = ResourceStrings.getStringRes(labelRes)
        // The builder holds the label and one space when appendAndShow receives it with the meter
        // number and the view.
        sb.append(meterLabel).append(' ')
        AutoPayUiHelpers.appendAndShow(sb, selected.meterNumber, tv)
    }

    companion object {
        @JvmField
        val defaultValue = 0
    }
}
