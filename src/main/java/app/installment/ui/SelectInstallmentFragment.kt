/*
 * Shows the eligible installment plans from the EXTENSION_DATA_KEY JSON argument in a
 * RecyclerView, with an InstallmentSelectionController tracking which plan is expanded and which
 * is chosen. The host's ActionHandler, fetched in onAttach, is asked to go next from the button
 * and reads the chosen plan through selectedInstallment or its aliases. The header shows the
 * nickname and utility account number of an account loaded once into SharedAccountHolder, blocking
 * on a worker-thread task if none is cached yet.
 */
package app.installment.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.SelectInstallmentBinding
import app.callback.ActionHandler
import app.callback.PageTitleProvider
import app.payment.DeferralResponse
import app.payment.InstallmentData
import app.misc.CursorCountMapper
import app.util2.SessionUtils
import app.util2.hasText
import com.pelnelio.sdgeemr.R
import view.decoration.SpacingDecoration
import org.json.JSONObject
import app.account.AccountInfo
import logging.ErrorLogger
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class SelectInstallmentFragment : BaseFragment2(), PageTitleProvider {

    /**
     * Set in onAttach from getChangePageCallback and stays null until the fragment is attached.
     */
    var presenter: ActionHandler? = null
    var selectedInstallment: InstallmentData? = null
    /** selectedInstallment and presenter under the names the dispatcher's proceed branch reads. */
    val selectedPlan: InstallmentData? get() = selectedInstallment
    val actionHandler: ActionHandler? get() = presenter

    /** selectedInstallment under the name the plan host reads. */
    val selectedOption: InstallmentData?
        get() = selectedInstallment
    /**
     * onViewCreated checks this for null, so a view recreated on the same instance reuses the
     * existing list and its flags instead of reparsing the arguments.
     */
    var installments: ArrayList<InstallmentData>? = null
    /**
     * Set in onCreateView; the controller reaches the RecyclerView through it.
     */
    lateinit var binding: SelectInstallmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View  {
        val v = inflater.inflate(R.layout.fragment_select_installment, container, false)
        binding = SelectInstallmentBinding.bind(v)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = this.arguments
        if (args != null) {
            // When installments is still null, the argument must hold the JSON, because a missing
            // value leaves installmentEntity null and the !! below throws.
            val installmentEntity = if (args.getString("EXTENSION_DATA_KEY").hasText()) {
                DeferralResponse.fromJson(JSONObject(args.getString("EXTENSION_DATA_KEY")))
            } else null

            if (installments == null) {
                installments = installmentEntity!!.eligibleInstallmentPlans.plans
            }
        }

        with(binding.rcvinstallmentList) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SelectInstallmentFragment.context)
            binding.rcvinstallmentList.overScrollMode = android.view.View.OVER_SCROLL_NEVER
            // The margin_16dp value, truncated to Int, sets the spacing between rows.
            addItemDecoration(SpacingDecoration(CursorCountMapper.getDimensionValue(R.dimen.margin_16dp).toInt()))
        }

        // Update the ui with the installments list
        val installmentsList = installments
        val context = this.activity
        if (context != null && installmentsList != null) {
            // A lone plan starts out expanded.
            if (installmentsList.size == 1) {
                installmentsList[0].dirty = true
            }

            // The same list is passed as both lists, so the controller's changes land directly in
            // the adapter's data.
            val controller = InstallmentSelectionController(this, installmentsList, installmentsList)
            val mAdapter = InstallmentAdapter(context, installmentsList , controller)

            binding.rcvinstallmentList.adapter =  mAdapter
        }

        // selectedInstallment stays null until a row is tapped; the host's goNext reads it.
        binding.btnNextInstallment.setOnClickListener {
            presenter?.goNext()
        }

        // SharedAccountHolder.cachedAccount is loaded once and then reused. The default account is preferred, otherwise the
        // entry at DEFAULT_POSITION. With no results it stays null and the !! below throws.
        if (SharedAccountHolder.cachedAccount == null) {
            val task = LoadLoginUsersTask
            // This blocks the calling thread until the account task finishes.
            val results = executeTaskAndReturnResult(task)
            SharedAccountHolder.cachedAccount = when {
                results.isNotEmpty() -> results.find {it.isDefaultAccount}
                        ?: results[DEFAULT_POSITION]
                else -> null
            }
        }

        SharedAccountHolder.cachedAccount!!.let {
            binding.txtAccountNickName.text = SessionUtils.Helpers.getNameOrDefault(it.nickName, false)
            // The account line shows the localized account label, a colon and the utility account
            // number.
            binding.txtAccountNumber.text = "${getLocalizedString(R.string.ML_ACCOUNT)}: ${it.utilityAccountNumber}"
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = getChangePageCallback()
    }

    /**
     * Runs task on a worker thread and waits for it; an interrupted or failed run is logged and
     * gives an empty list.
     */
    private fun executeTaskAndReturnResult(task: Callable<ArrayList<AccountInfo>>): ArrayList<AccountInfo> {
        val service = Executors.newSingleThreadExecutor()
        val future = service.submit(task)
        // shutdown only stops new submissions, so the task already submitted still runs and
        // future.get waits for it.
        service.shutdown()
        return try {
            future.get()
        } catch (e: InterruptedException) {
            ErrorLogger.log(e)
            ArrayList()
        } catch (e: ExecutionException) {
            ErrorLogger.log(e)
            ArrayList()
        }
    }


    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun getPageTitle(): String = getLocalizedString(R.string.ML_SELECT_PAYMENT_PLAN)

    /**
     * Left empty, so showing or hiding the page does no work here.
     */
    fun onPageShown() {

    }

    fun onPageHidden() {

    }

    /**
     * This page supplies no ToolbarData of its own.
     */
    override fun buildHeader(): ToolbarData? {
        return null
    }

}
