/*
 * Runs the payment-date screen. onCreateView builds the view binding by hand, and onViewCreated
 * reads optional selected, minimum and maximum dates from the arguments. It then sets up the
 * toolbar and click handlers and shows the current date. Dates picked elsewhere come back through
 * updateDateText, which records selectedDate and refreshes the value text. onAttach must run
 * before any callback is needed, since it resolves the date listener from the parent fragment or
 * host context. It takes the dismiss listener from the parent fragment only, and onDismiss
 * forwards to it.
 */
package app.observers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.misc.HttpUtils
import app.click.ActionClickListener
import app.click.BaseFragment
import app.click.TextBuilder
import app.click.ToolbarBinder
import app.click.ToolbarData
import app.layout.binding.PaymentDateDialogBinding
import app.ui.actions.ClickDispatcher
import app.ui.actions.ViewClickListener
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Payment Date dialog: chooses a date.
 */
class PaymentDateDialogFragment : BaseFragment() {

    interface PaymentDateListener {
        fun onDateSelected(date: Date?)
    }

    /**
     * Set in onAttach from the parent fragment if it implements PaymentDateListener, otherwise
     * from the host context; stays null if neither does.
     */
    var listener: PaymentDateListener? = null

    interface OnDialogDismissListener {
        fun onDialogDismissed(dialog: DialogInterface)
    }

    /**
     * Only a parent fragment can supply this, and onDismiss calls it if it is present.
     */
    var dismissListener: OnDialogDismissListener? = null

    /**
     * selectedDate tracks the last value passed to updateDateText. All three start from the
     * arguments in onViewCreated, where a missing or non-positive value leaves them null.
     */
    var selectedDate: Date? = null
    var minDate: Date? = null
    var maxDate: Date? = null

    companion object {
        /**
         * Serves both as the fallback for absent argument keys and as the threshold a stored
         * millisecond value must exceed.
         */
        private const val DEFAULT_VALUE = 0
    }

    lateinit var binding: PaymentDateDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Looks up each required child in a fixed order. i always holds the id being checked, so
        // if a lookup fails, the exception below names that view.
        val rootView = inflater.inflate(R.layout.fragment_payment_date_dialog, container, false)
        var i = R.id.btnDone
        val button = ViewBindings.findChildViewById<SCMButton>(rootView, R.id.btnDone)
        if (button != null) {
            val layout = rootView as CoordinatorLayout
            i = R.id.iconView
            val iconView = ViewBindings.findChildViewById<IconTextView>(rootView, R.id.iconView)
            if (iconView != null) {
                i = R.id.llPaymentAmountContainer
                val amountContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.llPaymentAmountContainer)
                if (amountContainer != null) {
                    i = R.id.rlPaymentDate
                    val paymentDateLayout = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.rlPaymentDate)
                    if (paymentDateLayout != null) {
                        i = R.id.txtPaymentData
                        val paymentDataText = ViewBindings.findChildViewById<SCMTextView>(rootView, R.id.txtPaymentData)
                        if (paymentDataText != null) {
                            i = R.id.txtPaymentDataValue
                            val paymentDataValueText = ViewBindings.findChildViewById<SCMTextView>(rootView, R.id.txtPaymentDataValue)
                            if (paymentDataValueText != null) {
                                binding = PaymentDateDialogBinding(
                                    layout,
                                    button,
                                    layout,
                                    iconView,
                                    amountContainer,
                                    paymentDateLayout,
                                    paymentDataText,
                                    paymentDataValueText
                                )
                                return layout
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id left in i into
        // a readable name for the message.
        val name = rootView.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        arguments?.let {
            // An absent key reads as 0 and fails the > 0 test, as does a stored negative value, so
            // only a positive millisecond count becomes a Date.
            selectedDate = if (it.getLong("SELECTED_DATE_KEY", DEFAULT_VALUE.toLong()) > DEFAULT_VALUE) Date(it.getLong("SELECTED_DATE_KEY")) else null
            minDate = if (it.getLong("MIN_DATE_KEY", DEFAULT_VALUE.toLong()) > DEFAULT_VALUE) Date(it.getLong(
                "MIN_DATE_KEY")) else null
            maxDate = if (it.getLong("MAX_DATE_KEY", DEFAULT_VALUE.toLong()) > DEFAULT_VALUE) Date(it.getLong(
                "MAX_DATE_KEY")) else null
        }

        val model=ToolbarData()

        model.setLeftIcon(TextBuilder.getString(R.string.sdge_icon_back), ActionClickListener(this, 2), 1, SessionUtils.Helpers.getStringRes(
            R.string.ML_GO_BACK)
        )
        model.setCenterHeader(SessionUtils.Helpers.getStringRes(R.string.ML_CHOOSE_A_PAYMENT_DATE))
        model.setToolbarAccessibility(SessionUtils.Helpers.getStringRes(R.string.ML_CHOOSE_A_PAYMENT_DATE))
        model.setMargin()
        // The cast assumes the fragment is attached to an Activity.
        ToolbarBinder.applyToolbarToView(context as Activity,model,view)



        // Done and the date row go through shared dispatchers, where codes 5 and 4 select the
        // action.
        binding.btnDone.setOnClickListener(ClickDispatcher(this, 5))
        binding.rlPaymentDate.apply {
            background = PhoneFormatter.createBackgroundDrawable(context)
            setOnClickListener(ViewClickListener(this@PaymentDateDialogFragment, 4))
        }

        // Shows the argument date, if any; with none, the value text keeps its layout default.
        updateDateText(selectedDate)
    }

    fun updateDateText(date: Date?) {
        // A null date clears selectedDate but leaves the shown text as it was, because only the
        // let block writes it.
        selectedDate = date
        date?.let {
            binding.txtPaymentDataValue.text = try {
                // Uses an abbreviated month, two-digit day and four-digit year in the device
                // locale. If formatting throws, HttpUtils.logAndFormatDate supplies the text
                // instead.
                val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                sdf.format(it)
            } catch (e: Exception) {
                HttpUtils.logAndFormatDate(e, it)
            }
        }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        
        when {
            // A parent fragment wins over the activity when both implement the interface, because
            // the when stops at the first match.
            parentFragment is PaymentDateListener ->  listener = parentFragment as PaymentDateListener
            context is PaymentDateListener -> listener = context
        }
        
        when(parentFragment)
        {
            is OnDialogDismissListener -> dismissListener = parentFragment as OnDialogDismissListener

        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDialogDismissed(dialog)
    }


}
