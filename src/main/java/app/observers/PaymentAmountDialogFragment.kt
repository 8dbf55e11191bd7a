/*
 * Lets the user choose a payment amount: the total balance, the payment due, or an amount they
 * type in. onCreateView inflates the layout and looks up each required child view in turn,
 * building a FormBinding or throwing with the resource name of the first view it could not find.
 * onViewCreated reads the amounts and the preselected type from the arguments, fills the toolbar
 * and fields, applies edit-mode styling, and attaches click and text listeners that each receive
 * this fragment. updateSelection copies selectedAmountType onto the rows, the radio buttons and
 * the other-amount field. onAttach takes the listeners from the parent fragment or the host
 * context, and onDismiss forwards the dismissal to the dismiss listener.
 */
package app.observers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.click.ActivityClickListener
import app.click.BaseFragment
import app.click.TextBuilder
import app.click.ToolbarBinder
import app.click.ToolbarData
import app.currency.CurrencyFormatter
import app.network2.ClickDispatcher as IndexedClickListener
import app.layout.binding.FormBinding
import app.listeners.DispatchingClickListener
import app.ui.click.ActionClickListener2
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import app.util2.ViewUtils
import views.ViewFinder as ChildViewFinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMEditText
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

class PaymentAmountDialogFragment : BaseFragment() {

    /**
     * Assigned only when every lookup in onCreateView succeeds; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FormBinding
    var dismissListener: OnDialogDismissListener? = null
    /**
     * Taken from the parent fragment when it implements the interface, otherwise from the host
     * context.
     */
    var paymentListener: PaymentAmountListener? = null
    var editPayment: Boolean = false
    /**
     * Matches the codes in updateSelection. Arguments that exist but lack the key make
     * Bundle.getInt return 0, so no row ends up selected.
     */
    var selectedAmountType: Int = 1
    var dueAmount: Double = 0.0
    var otherAmount: Double = 0.0
    var totalAmount: Double = 0.0

    companion object {
        /**
         * Zero matches none of the codes 1 to 3 tested in updateSelection, so every row and radio
         * button is left unselected.
         */
        const val NO_AMOUNT_TYPE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // missingId is moved forward before each lookup. Each later lookup runs only if the one
        // before it found its view, so missingId always names the first view that is absent.
        val view = inflater.inflate(R.layout.fragment_payment_amount_dialog, container, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.btnDone
        val btnDone: SCMButton? = ChildViewFinder.findChildViewById(view, R.id.btnDone)
        if (btnDone != null) {
            missingId = R.id.clOtherAmount
            val clOtherAmount: ConstraintLayout? = ChildViewFinder.findChildViewById(view, R.id.clOtherAmount)
            if (clOtherAmount != null) {
                missingId = R.id.clPaymentDue
                val clPaymentDue: ConstraintLayout? = ChildViewFinder.findChildViewById(view, R.id.clPaymentDue)
                if (clPaymentDue != null) {
                    missingId = R.id.clTotalBalance
                    val clTotalBalance: ConstraintLayout? = ChildViewFinder.findChildViewById(view, R.id.clTotalBalance)
                    if (clTotalBalance != null) {
                        // Throws ClassCastException if the inflated root is not a
                        // CoordinatorLayout.
                        val root = view as CoordinatorLayout
                        missingId = R.id.lblOtherAmount
                        val lblOtherAmount: SCMTextView? = ChildViewFinder.findChildViewById(view, R.id.lblOtherAmount)
                        if (lblOtherAmount != null) {
                            missingId = R.id.lblPaymentDue
                            val lblPaymentDue: SCMTextView? = ChildViewFinder.findChildViewById(view, R.id.lblPaymentDue)
                            if (lblPaymentDue != null) {
                                missingId = R.id.lblTotalBalance
                                val lblTotalBalance: SCMTextView? = ChildViewFinder.findChildViewById(view, R.id.lblTotalBalance)
                                if (lblTotalBalance != null) {
                                    missingId = R.id.llPaymentAmountContainer
                                    val llPaymentAmountContainer: LinearLayout? = ChildViewFinder.findChildViewById(view, R.id.llPaymentAmountContainer)
                                    if (llPaymentAmountContainer != null) {
                                        missingId = R.id.rbOtherAmount
                                        val rbOtherAmount: SCMRadioButton? = ChildViewFinder.findChildViewById(view, R.id.rbOtherAmount)
                                        if (rbOtherAmount != null) {
                                            missingId = R.id.rbPaymentDue
                                            val rbPaymentDue: SCMRadioButton? = ChildViewFinder.findChildViewById(view, R.id.rbPaymentDue)
                                            if (rbPaymentDue != null) {
                                                missingId = R.id.rbTotalBalance
                                                val rbTotalBalance: SCMRadioButton? = ChildViewFinder.findChildViewById(view, R.id.rbTotalBalance)
                                                if (rbTotalBalance != null) {
                                                    missingId = R.id.tvOtherAmount
                                                    val tvOtherAmount: SCMEditText? = ChildViewFinder.findChildViewById(view, R.id.tvOtherAmount)
                                                    if (tvOtherAmount != null) {
                                                        missingId = R.id.tvPaymentDue
                                                        val tvPaymentDue: SCMTextView? = ChildViewFinder.findChildViewById(view, R.id.tvPaymentDue)
                                                        if (tvPaymentDue != null) {
                                                            missingId = R.id.tvTotalBalance
                                                            val tvTotalBalance: SCMTextView? = ChildViewFinder.findChildViewById(view, R.id.tvTotalBalance)
                                                            if (tvTotalBalance != null) {
                                                                // The root is passed for two constructor parameters,
                                                                // as the container view and as one of the children.
                                                                binding = FormBinding(root, btnDone, clOtherAmount, clPaymentDue, clTotalBalance, root, lblOtherAmount, lblPaymentDue, lblTotalBalance, llPaymentAmountContainer, rbOtherAmount, rbPaymentDue, rbTotalBalance, tvOtherAmount, tvPaymentDue, tvTotalBalance)
                                                                return root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if clPaymentDue is absent,
        // missingId still holds R.id.clPaymentDue.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // getDouble returns 0.0 both for a missing key and, through the elvis operator, for null
        // arguments.
        totalAmount = bundle?.getDouble("com.pelnelio.scm.TOTAL_AMOUNT") ?: 0.0
        val bundle2 = arguments
        dueAmount = bundle2?.getDouble("com.pelnelio.scm.DUE_AMOUNT") ?: 0.0
        val bundle3 = arguments
        otherAmount = bundle3?.getDouble("com.pelnelio.scm.OTHER_AMOUNT") ?: 0.0
        val bundle4 = arguments
        // Defaults to 1 only when the arguments bundle is null.
        selectedAmountType = bundle4?.getInt("com.pelnelio.scm.SELECTED_AMOUNT_TYPE") ?: 1
        val bundle5 = arguments
        // Unlike the keys above, this key has no package prefix, so callers must use this exact
        // string.
        editPayment = bundle5?.getBoolean("IS_EDIT_PAYMENT_KEY") ?: false
        val toolbarData = ToolbarData()
        toolbarData.setLeftIcon(TextBuilder.getString(R.string.sdge_icon_back, "getString(...)"), ActivityClickListener(this, 5), 1, SessionUtils.getStringRes(R.string.ML_GO_BACK))
        toolbarData.setCenterHeader(SessionUtils.getStringRes(R.string.ML_PAYMENT_AMOUNT))
        toolbarData.setToolbarAccessibility(SessionUtils.getStringRes(R.string.ML_PAYMENT_AMOUNT))
        toolbarData.setMargin()
        // Throws if the fragment's context is null or is not an Activity.
        ToolbarBinder.applyToolbarToView(context as Activity, toolbarData, view)
        binding.tvTotalBalance?.setText(CurrencyFormatter.formatAmount(totalAmount.toString(), 2))
        binding.tvPaymentDue?.setText(CurrencyFormatter.formatAmount(dueAmount.toString(), 2))
        val amount = otherAmount
        // Only a positive amount is filled in; zero or a negative value leaves the field empty, so
        // its hint shows.
        if (amount > 0.0) {
            val formattedAmount = CurrencyFormatter.formatFixed(amount.toString(), 2)
            binding.tvOtherAmount?.setText("\$" + formattedAmount)
            // Puts the cursor after the last character, so new typing is added to the end of the
            // prefilled text.
            binding.tvOtherAmount?.let { it.setSelection(it.text.toString().length) }
        }
        binding.clTotalBalance?.let { it.setBackground(PhoneFormatter.createBackgroundDrawable(it.context)) }
        binding.clPaymentDue?.let { it.setBackground(PhoneFormatter.createBackgroundDrawable(it.context)) }
        binding.clOtherAmount?.let { it.setBackground(PhoneFormatter.createBackgroundDrawable(it.context)) }
        // Runs before the edit-mode branch, so in edit mode the other-amount field is shown or
        // hidden by the selection first and then styled.
        updateSelection()
        // Edit mode relabels and recolours the other-amount block, gives it the highlight
        // background, and hides its radio button and the payment-due row.
        if (editPayment) {
            binding.lblOtherAmount.setText(SessionUtils.getStringRes(R.string.ML_PAYMENT_AMOUNT))
            // Primary text colour from the theme, white when the attribute is not a colour
            val label = binding.lblOtherAmount
            val labelContext = label.context
            val labelColor = TypedValue()
            labelContext.theme.resolveAttribute(R.attr.scmTextColorPrimary, labelColor, true)
            label.setTextColor(if (labelColor.type >= TypedValue.TYPE_FIRST_COLOR_INT && labelColor.type <= TypedValue.TYPE_LAST_COLOR_INT) labelColor.data else -1)
            val amountField = binding.tvOtherAmount
            // The field's colour is resolved through the label's context, so both use the same
            // theme.
            val amountContext = binding.lblOtherAmount.context
            val amountColor = TypedValue()
            amountContext.theme.resolveAttribute(R.attr.scmTextColorPrimary, amountColor, true)
            amountField.setTextColor(if (amountColor.type >= TypedValue.TYPE_FIRST_COLOR_INT && amountColor.type <= TypedValue.TYPE_LAST_COLOR_INT) amountColor.data else -1)
            val hintField = binding.tvOtherAmount
            val hintContext = binding.lblOtherAmount.context
            val hintColor = TypedValue()
            hintContext.theme.resolveAttribute(R.attr.scmTextColorPrimary, hintColor, true)
            hintField.setHintTextColor(if (hintColor.type >= TypedValue.TYPE_FIRST_COLOR_INT && hintColor.type <= TypedValue.TYPE_LAST_COLOR_INT) hintColor.data else -1)
            // Replaces the normal background set a few lines above.
            binding.clOtherAmount?.let { it.setBackground(PhoneFormatter.createHighlightDrawable(it.context)) }
            binding.rbOtherAmount.setVisibility(View.GONE)
            binding.clPaymentDue?.setVisibility(View.GONE)
        }
        // Added after the field is prefilled, so that setText call does not reach the watcher.
        binding.tvOtherAmount.addTextChangedListener(AmountTextWatcher(this))
        // The views are looked up again by id. onCreateView has already ensured they exist, so
        // these null checks only guard against a different view being passed in.
        val button = view.findViewById<Button>(R.id.btnDone)
        if (button != null) {
            button.setOnClickListener(ActionClickListener2(this, 3))
        }
        val totalBalanceView = view.findViewById<View>(R.id.clTotalBalance)
        if (totalBalanceView != null) {
            // Each row and the button gets a listener that receives this fragment and a fixed
            // integer.
            totalBalanceView.setOnClickListener(DispatchingClickListener(this, 2))
        }
        val paymentDueView = view.findViewById<View>(R.id.clPaymentDue)
        if (paymentDueView != null) {
            paymentDueView.setOnClickListener(ClickDispatcher(this, 2))
        }
        val otherAmountView = view.findViewById<View>(R.id.clOtherAmount)
        if (otherAmountView != null) {
            otherAmountView.setOnClickListener(IndexedClickListener(this, 4))
        }
        val editText = view.findViewById<EditText>(R.id.tvOtherAmount)
        if (editText != null) {
            // Returning true consumes the long press, so the field's default long-press handling
            // does not run.
            editText.setOnLongClickListener { true }
        }
        // The total-balance row is shown only outside edit mode and only when the total is above
        // zero.
        if (!editPayment) {
            if (totalAmount > 0.0) {
                ViewUtils.show(binding.clTotalBalance)
            } else {
                ViewUtils.hide(binding.clTotalBalance)
            }
        } else {
            ViewUtils.hide(binding.clTotalBalance)
        }
        // A due amount of zero or less disables the row and draws it at half opacity; the row
        // still shows its value.
        binding.clPaymentDue.setEnabled(dueAmount > 0.0)
        binding.clPaymentDue.setAlpha(if (dueAmount > 0.0) 1.0f else 0.5f)
    }

    // Amount types: 1 = total balance, 2 = payment due, 3 = other amount
    fun updateSelection() {
        // Every row and radio button is set on each call, so exactly one is selected for the codes
        // 1 to 3 and none for any other value.
        binding.clTotalBalance?.setSelected(selectedAmountType == 1)
        binding.clPaymentDue?.setSelected(selectedAmountType == 2)
        binding.clOtherAmount?.setSelected(selectedAmountType == 3)
        binding.rbTotalBalance?.setChecked(selectedAmountType == 1)
        binding.rbPaymentDue?.setChecked(selectedAmountType == 2)
        binding.rbOtherAmount?.setChecked(selectedAmountType == 3)
        // Only the other-amount choice shows the field, focuses it and opens the keyboard; it
        // returns early so the hiding below is skipped.
        if (selectedAmountType == 3) {
            binding.tvOtherAmount?.let { ViewUtils.show(it) }
            binding.tvOtherAmount?.requestFocus()
            binding.tvOtherAmount?.let { ViewUtils.showKeyboard(it, context) }
            return
        }
        // Any other code hides the field and closes the keyboard, including 0 or a value outside 1
        // to 3.
        binding.tvOtherAmount?.let { ViewUtils.hide(it) }
        binding.tvOtherAmount?.let { ViewUtils.hideKeyboard(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so if both the parent and the context implement
        // the interface, the parent is used.
        val parent = parentFragment
        if (parent is PaymentAmountListener) {
            paymentListener = parent
        } else if (context is PaymentAmountListener) {
            paymentListener = context
        }
        // Only a parent fragment can supply the dismiss listener; the host context is not checked.
        if (parent is OnDialogDismissListener) {
            dismissListener = parent
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Does nothing more when no parent fragment supplied a dismiss listener.
        dismissListener?.onDialogDismissed2(dialog)
    }

    /**
     * Implemented by a parent fragment that needs to know when this dialog is dismissed.
     */
    interface OnDialogDismissListener {
        fun onDialogDismissed2(dialogInterface: DialogInterface)
    }

    /**
     * Implemented by the parent fragment or the host context, which then receives the chosen
     * amount together with its type code.
     */
    interface PaymentAmountListener {
        fun onAmountSelected(amount: Double, amountType: Int)
    }
}
