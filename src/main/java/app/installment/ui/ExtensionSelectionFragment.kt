/*
 * Shows the first step of a payment extension request: a list of two balance choices built from a
 * DeferralResponse passed as JSON in the arguments, plus a next button. onCreateView binds the
 * layout. onViewCreated parses the data, builds the option list once and attaches an
 * ExtensionOptionAdapter. The adapter's listener writes selectedOption and the isSelected flags
 * back into this fragment's fields. PaymentExtensionFragment.goNext reads selectedOption with !!,
 * so a row must be tapped before the flow advances.
 */
package app.installment.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.callback.ActionHandler
import app.callback.PageTitleProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.currency.CurrencyFormatter
import app.layout.binding.ListBinding
import app.misc.CursorCountMapper
import app.payment.DeferralResponse
import app.payment.ExtensionOption
import app.payment.TitledSubtitle
import app.ui.click.ActionClickListener
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R
import org.json.JSONObject
import view.decoration.SpacingDecoration

class ExtensionSelectionFragment : BaseFragment2(), PageTitleProvider {

    var callback: ActionHandler? = null
    var adapter: ExtensionOptionAdapter? = null
    /**
     * The same list objects are shared with the adapter and with ExtensionOptionSelectionListener,
     * which flips isSelected on them directly.
     */
    var extensionOptions: ArrayList<ExtensionOption>? = null
    /**
     * Null until a row is tapped. It is set only by ExtensionOptionSelectionListener.
     */
    var selectedOption: ExtensionOption? = null

    lateinit var binding: ListBinding

    /**
     * Holds an empty default until onViewCreated replaces it with the parsed arguments. Without
     * arguments the default stays, and both amounts are formatted from it.
     */
    var extensionData = DeferralResponse()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.select_extension_fragment, container, false)
        // missingId tracks which lookup is running, so the exception names the first required view
        // that was not found (btn_next is checked before rcvextensionList).
        var missingId = R.id.btn_next
        val button = ViewBindings.findChildViewById<SCMButton>(view, R.id.btn_next)
        if (button != null) {
            missingId = R.id.rcvextensionList
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rcvextensionList)
            if (recyclerView != null) {
                binding = ListBinding(view as ConstraintLayout, button, recyclerView)
                return binding.title as ConstraintLayout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            val balanceDueResponse = DeferralResponse.fromJson(
                JSONObject(requireArguments().getString("EXTENSION_DATA_KEY"))
            )

            this.extensionData = balanceDueResponse
        }

        // initialize RecyclerView
        (binding.recyclerList as RecyclerView).setHasFixedSize(true)
        (binding.recyclerList as RecyclerView).layoutManager = LinearLayoutManager(context)
        (binding.recyclerList as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER

        (binding.recyclerList as RecyclerView?)?.run {
            val padding = CursorCountMapper.getDimensionValue(R.dimen.margin_16dp).toInt()
            addItemDecoration(
                SpacingDecoration(padding)
            )
        }

        // The list is built only when it is absent, so a recreated view keeps the existing options
        // and their selection flags. Index 0 is the total balance and index 1 the past-due
        // balance. PaymentExtensionFragment.goNext compares against these localized titles to pick
        // the plan data.
        if (extensionOptions == null) {
            extensionOptions = ArrayList()
            extensionOptions?.add(
                TitledSubtitle(
                    getLocalizedString(R.string.ML_EXTEND_TOTAL_BALANCE),
                    CurrencyFormatter.Companion.formatAmount(
                        extensionData.eligibleTotalDue,
                        2
                    )
                )
            )
            extensionOptions!!.add(
                TitledSubtitle(
                    getLocalizedString(R.string.ML_EXTEND_PAST_DUE_BALANCE),
                    CurrencyFormatter.Companion.formatAmount(
                        extensionData.eligiblePastDue,
                        2
                    )
                )
            )
        }

        adapter?.notifyDataSetChanged()
        // A new adapter is made each time the view is created, but it wraps the same
        // extensionOptions list, so earlier selections reappear.
        adapter = ExtensionOptionAdapter(
            requireActivity(),
            extensionOptions!!,
            ExtensionOptionSelectionListener(this)
        )
        (binding.recyclerList as RecyclerView).adapter = adapter
        (binding.button as SCMButton).setOnClickListener(ActionClickListener(this, 10))
    }

    override fun buildHeader(): ToolbarData? {
        return null
    }

    fun onSkip() {

    }

    fun onReset() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resolved at attach time, before any view or adapter exists.
        callback = this.getChangePageCallback()
    }

    companion object {
        const val INDEX_NONE: Int = 0
    }

    /**
     * Supplies the text that the host's updateStepper puts after "Step N: ".
     */
    override fun getPageTitle(): String {
        return getLocalizedString(R.string.ML_SELECT_EXTENSION)
    }

}
