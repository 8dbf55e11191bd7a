/*
 * Lets the user pick an extension date and shows it. onCreateView inflates the layout and builds
 * the binding from its required children. onViewCreated reads the plan list from the arguments,
 * wires the Next button and the date row, shows today's date, then shows any kept selection in its
 * place. displayDate is called here and by DatePickerCallback when the picker is confirmed. It
 * stores the date and writes it as text, so it needs the binding and therefore a created view.
 * onAttach takes the page callback, and a listener from the parent fragment or the host.
 */
package app.installment.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.click.BaseFragment2
import app.click.GuardedClickListener
import app.click.ToolbarData
import app.misc.HttpUtils
import app.layout.binding.DateSelectionBinding
import app.callback.ActionHandler
import app.callback.PageTitleProvider
import app.payment.ExtensionPlanItem
import app.payment.ExtensionPlanParser
import app.ui.actions.ViewClickListener
import app.util2.ViewUtils
import views.ViewFinder
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class ExtensionDateFragment : BaseFragment2(), PageTitleProvider {

    /**
     * Filled from the arguments only while null, so a list set before the view is created is kept.
     */
    var extensionPlans: ArrayList<ExtensionPlanItem>? = null
    /** extensionPlans under the name the dispatcher's date-picker branch reads. */
    val extensionOptions: ArrayList<ExtensionPlanItem>? get() = extensionPlans

    lateinit var binding: DateSelectionBinding

    var viewModel: ActionHandler? = null

    /**
     * The parent fragment wins over the context; if neither implements ExtensionDateListener, the
     * field keeps its previous value.
     */
    var listener: ExtensionDateListener? = null

    /**
     * Holds the last value passed to displayDate, null included; it lives on the instance, so a
     * rebuilt view shows it again.
     */
    var selectedDate: Date? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_extension_date, container, false)
        // id is moved to each view before its lookup, so when one is missing the exception below
        // names that view's resource.
        var id = R.id.date_icon
        val dateIcon = ViewFinder.findChildViewById(view, id) as IconTextView?
        if (dateIcon != null) {
            id = R.id.llExtensionDateContainer
            val llContainer = ViewFinder.findChildViewById(view, id) as LinearLayout?
            if (llContainer != null) {
                id = R.id.next_btn
                val btn = ViewFinder.findChildViewById(view, id) as SCMButton?
                if (btn != null) {
                    id = R.id.rlExtensionDate
                    val rlDate = ViewFinder.findChildViewById(view, id) as RelativeLayout?
                    if (rlDate != null) {
                        id = R.id.txtExtensionDate
                        val txt = ViewFinder.findChildViewById(view, id) as SCMTextView?
                        if (txt != null) {
                            id = R.id.txtExtensionDateValue
                            val txtV = ViewFinder.findChildViewById(view, id) as SCMTextView?
                            if (txtV != null) {
                                binding = DateSelectionBinding(
                                    view as CoordinatorLayout,
                                    dateIcon,
                                    llContainer,
                                    btn,
                                    rlDate,
                                    txt,
                                    txtV,
                                )
                                return view
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the ID into its
        // package, type and name.
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(id)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // The JSON is parsed only when ViewUtils.hasText accepts the ExtensionPlanDataKey
            // string; otherwise data stays null.
            val data = if (ViewUtils.hasText(requireArguments().getString("ExtensionPlanDataKey"))) {
                ExtensionPlanParser.fromJson(
                    JSONObject(requireArguments().getString("ExtensionPlanDataKey")),
                )
            } else {
                null
            }

            // When arguments are present but hold no usable plan JSON, extensionPlans must already
            // be set, or data!! throws.
            if (extensionPlans == null) {
                extensionPlans = data!!.items
            }
        }

        // Next and the date row use different listener classes, and each is handed this fragment
        // and its own action code.
        binding.nextBtn.setOnClickListener(ViewClickListener(this, 13))

        binding.rlExtensionDate.setOnClickListener(GuardedClickListener(this, 9))

        val defaultDate = Calendar.getInstance().time
        // Uses a three-letter month, two-digit day and four-digit year in the device locale; if
        // formatting throws, HttpUtils.logAndFormatDate supplies the text shown.
        val dateFormat = try {
            SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(defaultDate)
        } catch (e: Exception) {
            HttpUtils.logAndFormatDate(e, defaultDate)
        }
        binding.txtExtensionDateValue.text = dateFormat

        // Replaces today's date only when a selection exists; with null the default text stays.
        displayDate(selectedDate)
    }

    fun displayDate(date: Date?) {
        // The field accepts null, but the text only changes for a non-null date, so
        // displayDate(null) clears the selection and leaves the old text in place.
        selectedDate = date
        date?.let {
            val sdf = try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(it)
            } catch (e: Exception) {
                HttpUtils.logAndFormatDate(e, it)
            }
            binding.txtExtensionDateValue.text = sdf
        }
    }

    companion object {
        const val requestCode = 0
    }

    override fun initViewModel() = Unit

    override fun observeViewModel() = Unit

    override fun getPageTitle(): String = getLocalizedString(R.string.ML_SELECT_EXTENSION_DATE)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = getChangePageCallback()
        when {
            parentFragment is ExtensionDateListener -> listener = parentFragment as ExtensionDateListener
            context is ExtensionDateListener -> listener = context
            else -> {
                return
            }
        }
    }

    override fun buildHeader(): ToolbarData? = null

    interface ExtensionDateListener {
        fun onDateSelected(selectedDate: Date)
    }
}
