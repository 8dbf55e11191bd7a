/*
 * Shows a form for adding a new payment card or editing an existing one, and hands the edited
 * PaymentMethod back to the caller. onCreateView inflates the layout and builds the binding, which
 * onViewCreated then needs in order to wrap each input in a TextFieldBuilder, set labels by mode
 * and wire the buttons. The mode and the card come from the fragment arguments. The card is held
 * in paymentMethodData, which the buttons, the expiry dialog seed and the public getters all read.
 * Results leave through the target fragment's onActivityResult and through a SessionCallback found
 * in onAttach.
 */
package payment.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.click.BaseFragment2
import app.click.ToolbarData
import session.callbacks.SessionCallback
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.sdgeemr.R
import app.layout.binding.ButtonBarBinding
import databinding.CardDetailBinding
import app.model2.PaymentMethod
import app.cache.PreferenceStore
import textinput.TextFieldBuilder
import app.ui.bindings.CalendarConfig
import app.util2.ColorResolver
import app.util2.SessionUtils
import app.util2.hide
import app.util2.show
import views.ViewFinder as ViewLookup
import app.click.ExpiryPart

class CardDetailFragment : BaseFragment2() {
    private lateinit var binding: CardDetailBinding
    /**
     * True in edit mode; onViewCreated reads it from the FOR_UPDATE argument, and it is false when
     * that argument or the whole arguments bundle is absent.
     */
    var forUpdate: Boolean = false
    private var cardNumberWatcher: TextFieldBuilder? = null
    private var cardHolderWatcher: TextFieldBuilder? = null
    private var expiryDateWatcher: TextFieldBuilder? = null
    private var cvvWatcher: TextFieldBuilder? = null
    /**
     * Default card used in add mode; onViewCreated replaces it with the PAYMENT_METHOD_DATA
     * argument when one is supplied.
     */
    private var paymentMethodData = PaymentMethod("CARD", "")
    /**
     * Set in onAttach from the parent fragment or the host context, whichever implements
     * SessionCallback first; stays null if neither does.
     */
    var actionListener: SessionCallback? = null

    /** The card and its fields under the names app.click.ClickDispatcher 17 (save) reads. */
    val paymentMethod: PaymentMethod get() = paymentMethodData
    val cardNumberInput: TextFieldBuilder? get() = cardNumberWatcher
    /**
     * Both expiry getters wrap the same expiry field and differ only in the index passed to
     * ExpiryPart; each is null until onViewCreated has built the field.
     */
    val expiryMonthInput: ExpiryPart? get() = expiryDateWatcher?.let { ExpiryPart(it, 0) }
    val expiryYearInput: ExpiryPart? get() = expiryDateWatcher?.let { ExpiryPart(it, 1) }
    val securityCodeInput: TextFieldBuilder? get() = cvvWatcher

    /**
     * The title follows the FOR_UPDATE argument: true gives the edit title, while false or no
     * arguments at all gives the add title.
     */
    override fun buildHeader(): ToolbarData {
        val updateTitle = "Card Detail"
        val addTitle = "Add new payment method"
        return buildCenterToolbar(
            if (arguments?.getBoolean("com.pelnelio.scm.FOR_UPDATE", false) == true) updateTitle else addTitle
        )
    }

    /**
     * Packs the current card into an Intent and calls the target fragment's onActivityResult
     * directly with RESULT_OK and the stored request code; does nothing when no target fragment is
     * set.
     */
    fun sendResultToTarget() {
        val intent = Intent()
        intent.putExtra("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethodData)
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_card_detail, container, false)
        // Tracks the view being looked up so the first missing one is reported
        var missingId = R.id.cbMakeDefaultMethod
        val cbMakeDefaultMethod = ViewLookup.findChildViewById(rootView, R.id.cbMakeDefaultMethod) as SCMCheckBox?
        if (cbMakeDefaultMethod != null) {
            missingId = R.id.eltCVV
            val eltCVV = ViewLookup.findChildViewById(rootView, R.id.eltCVV) as ExSCMEditText?
            if (eltCVV != null) {
                missingId = R.id.eltCardHolderName
                val eltCardHolderName = ViewLookup.findChildViewById(rootView, R.id.eltCardHolderName) as ExSCMEditText?
                if (eltCardHolderName != null) {
                    missingId = R.id.eltCardNumber
                    val eltCardNumber = ViewLookup.findChildViewById(rootView, R.id.eltCardNumber) as ExSCMEditText?
                    if (eltCardNumber != null) {
                        missingId = R.id.eltExpiryDate
                        val eltExpiryDate = ViewLookup.findChildViewById(rootView, R.id.eltExpiryDate) as ExSCMTextView?
                        if (eltExpiryDate != null) {
                            missingId = R.id.includeLayoutBottomButton
                            val includeLayoutBottomButton: View? = ViewLookup.findChildViewById(rootView, R.id.includeLayoutBottomButton)
                            if (includeLayoutBottomButton != null) {
                                // The binding is built only when all six views exist; the root is
                                // cast to ScrollView, so a layout with another root type fails
                                // here with a cast exception.
                                val sCButtonBinding = ButtonBarBinding.bindButtons(includeLayoutBottomButton)
                                binding = CardDetailBinding(rootView as ScrollView, cbMakeDefaultMethod, eltCVV, eltCardHolderName, eltCardNumber, eltExpiryDate, sCButtonBinding)
                                return rootView
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the last stored id into
        // its full resource name for the message.
        val missingName: String = rootView.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + missingName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after onCreateView, since binding is lateinit and every step below reads it.
        forUpdate = arguments?.getBoolean("com.pelnelio.scm.FOR_UPDATE", false) ?: false
        paymentMethodData = arguments?.getParcelable<PaymentMethod>("com.pelnelio.scm.PAYMENT_METHOD_DATA")
            ?: paymentMethodData

        SessionUtils.also { helpers ->
            cardNumberWatcher = TextFieldBuilder(requireActivity(), binding.eltCardNumber)
            cardNumberWatcher?.applyInputType(3)
            cardNumberWatcher?.setEndIcon(helpers.getStringResource(R.string.scm_scan), { }, ColorResolver.resolvePrimaryColor(requireContext()), CalendarConfig.iconStyle)

            cardHolderWatcher = TextFieldBuilder(requireActivity(), binding.eltCardHolderName)
            cardHolderWatcher?.applyInputType(10)

            expiryDateWatcher = TextFieldBuilder(requireActivity(), binding.eltExpiryDate)
            expiryDateWatcher?.applyInputType(1)
            expiryDateWatcher?.setClickListener { }

            cvvWatcher = TextFieldBuilder(requireActivity(), binding.eltCVV)
            cvvWatcher?.applyInputType(7)

            cvvWatcher?.setMaxLength(4)
            cvvWatcher?.setEndIconFonts(helpers.getStringResource(R.string.scm_show_password_icon), ColorResolver.resolvePrimaryColor(requireContext()), helpers.getStringResource(R.string.scm_show_password_icon), ColorResolver.resolveColor(requireContext(), R.attr.scmTextColorSecondary), CalendarConfig.iconStyle)

            // The default-method checkbox is shown only while the stored login flag is true.
            if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                binding.cbMakeDefaultMethod.show()
            } else {
                binding.cbMakeDefaultMethod.hide()
            }

            // The checkbox reflects isDefault of the card from the arguments, or of the default
            // card in add mode.
            binding.cbMakeDefaultMethod.isChecked = paymentMethodData.isDefault
            (binding.includeLayoutBottomButton.view as SCMButton).setOnClickListener {
                // The result goes to the target fragment first, then the same paymentMethodData
                // object is passed to the listener.
                sendResultToTarget()
                actionListener?.onSessionStarted(paymentMethodData)
            }
            binding.includeLayoutBottomButton.cancelButton.setOnClickListener {
                actionListener?.onSessionPaused()
            }
            expiryDateWatcher?.setClickListener {
                // Replaces the empty click listener set above and expects expiryDate as
                // month/year; for example "07/2027" gives year 2027 and month 6, since the month
                // is shifted to Calendar's zero-based count.
                val year = Integer.valueOf(paymentMethodData.expiryDate.split("/")[1])
                val month = Integer.valueOf(paymentMethodData.expiryDate.split("/")[0]) - 1
                CardExpiryDialog(requireContext()).apply {
                    create()
                    setExpiryYearMonthData(year, month)
                    // The expiry field wrapper is registered as the save listener, so the date
                    // chosen in the dialog lands in that field; it is non-null here because it was
                    // assigned above.
                    setDateSavedListener(expiryDateWatcher!!)
                    show()
                }
            }
            // Only the button labels change with the mode; the click handlers set above are the
            // same in both.
            if (forUpdate) {
                (binding.includeLayoutBottomButton.view as SCMButton).setText(helpers.getStringRes(R.string.ML_Common_Done))
                binding.includeLayoutBottomButton.cancelButton.setText("Remove Card")
            } else {
                (binding.includeLayoutBottomButton.view as SCMButton).setText(helpers.getStringRes(R.string.ML_AddCard))
                binding.includeLayoutBottomButton.cancelButton.setText(helpers.getStringRes(R.string.ML_Common_Navigation_cancel))
            }
            if (forUpdate) {
                // Fields are prefilled only when editing; the CVV field is never filled from the
                // card.
                cardNumberWatcher?.setText(paymentMethodData.cardNumber)
                cardHolderWatcher?.setText(paymentMethodData.nameOnCard)
                expiryDateWatcher?.setText(paymentMethodData.expiryDate)
            }
        }
    }

    override fun initViewModel() {}

    override fun observeViewModel() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context; the return leaves onAttach on
        // the first match, since forEach is inline.
        listOf(parentFragment, context).forEach {
            if (it is SessionCallback) {
                actionListener = it
                return
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
