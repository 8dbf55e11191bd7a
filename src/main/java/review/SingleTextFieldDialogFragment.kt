/*
 * Shows a dialog with one text field and submit and cancel buttons, configured entirely through
 * the fragment's arguments. SingleTextFieldBuilder collects and checks the settings, writes each
 * into a Bundle under fixed keys, and shows the fragment. onViewCreated reads the same keys back,
 * so a key renamed in one place must be renamed in the other. View setup applies the hint, input
 * type, mask, length limit and character filter through TextFieldBuilder before setting the
 * starting text. On submit, optional validation runs in a fixed order; if it passes, the listener
 * receives the item type, the text and the dialog, and the dialog closes unless manual dismissal
 * was chosen.
 */
package review

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.click.ActionClickListener2
import app.click.BaseFragment
import app.click.TextBuilder
import app.click.ToolbarBinder
import app.click.ToolbarData
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R
import layouts.DialogSingleTextFieldBinding
import app.ui.click.ActionClickListener
import app.observers.ClickDispatcher2
import textinput.TextFieldBuilder
import app.util2.SessionUtils
import views.ViewFinder

/**
 * Instances are meant to come from SingleTextFieldBuilder.show, which always fills every argument
 * key.
 */
class SingleTextFieldDialogFragment : BaseFragment() {

    /**
     * Set in onCreateView; onViewCreated and setSubmitEnabled depend on it having been set.
     */
    private lateinit var binding: DialogSingleTextFieldBinding

    /**
     * Set by the builder before showing, and possibly replaced in onAttach. When it is null,
     * submit only closes the dialog.
     */
    var listener: SingleTextFieldListener? = null

    /**
     * Created in onViewCreated around the eltTextField view; every field operation below goes
     * through it.
     */
    private var textField: TextFieldBuilder? = null

    /**
     * Returned unchanged to the listener as the first argument of onFieldSubmitted.
     */
    private var itemType: String = ""
    private var fieldLabel: String = ""
    private var fieldValue: String = ""
    /**
     * These settings hold their defaults only until onViewCreated overwrites them from the
     * arguments.
     */
    private var fieldType: FieldType = FieldType.TEXT
    private var hasValidation: Boolean = false
    private var blankMessage: String = ""
    private var invalidMessage: String = ""
    private var dismissDialog: Boolean = true
    private var submitText: String = ""
    private var cancelText: String = ""
    private var isMinMaxFilter: Boolean = false
    private var minCharacter: Int = 0
    private var maxCharacter: Int = 0
    private var minMessage: String = ""
    private var maxMessage: String = ""
    private var disableSubmitWhenSameText: Boolean = false
    private var specialCharacters = ""
    private var allowSpecialCharacter = false
    private var allowedDisallowedCharacter = false
    private var hint: String = ""

    // The settings under the names app.ui.click.ActionClickListener (type 3) reads them by.
    val inputField: TextFieldBuilder? get() = textField
    val isValidationEnabled: Boolean get() = hasValidation
    val contactType: FieldType get() = fieldType
    val requiredMessage: String get() = blankMessage
    val formatErrorMessage: String get() = invalidMessage
    val hasLengthRule: Boolean get() = isMinMaxFilter
    val minLength: Int get() = minCharacter
    val maxLength: Int get() = maxCharacter
    val tooShortMessage: String get() = minMessage
    val tooLongMessage: String get() = maxMessage
    val currentValue: String get() = itemType
    val closeOnSave: Boolean get() = dismissDialog
    val saveListener: SingleTextFieldListener? get() = listener

    fun closeDialog() = dismiss()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.fragment_single_textfield_dialog, container, false)
        // missingId tracks btnCancel and then btnSubmit before each lookup, while eltTextField is
        // recorded only after its lookup fails, so the exception always names the first view that
        // was not found.
        var missingId = R.id.btnCancel
        val btnCancel = ViewFinder.findChildViewById(view, R.id.btnCancel) as SCMButton?
        if (btnCancel != null) {
            missingId = R.id.btnSubmit
            val btnSubmit = ViewFinder.findChildViewById(view, R.id.btnSubmit) as SCMButton?
            if (btnSubmit != null) {
                val root = view as CoordinatorLayout
                val eltTextField = ViewFinder.findChildViewById(view, R.id.eltTextField) as ExSCMEditText?
                if (eltTextField != null) {
                    // The CoordinatorLayout fills two of the binding's slots.
                    binding = DialogSingleTextFieldBinding(root, btnCancel, btnSubmit,root, eltTextField)
                    return root
                }
                missingId = R.id.eltTextField
            }
        }

        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, every setting keeps its default.
        arguments?.let { args ->
            itemType = args.getString("com.pelnelio.scm.extra_item_type", "")
            fieldLabel = args.getString("com.pelnelio.scm.extra_field_label", "")
            fieldValue = args.getString("com.pelnelio.scm.extra_field_value", "")
            // valueOf throws IllegalArgumentException for a name that is not a FieldType constant;
            // the builder writes fieldType.name, so its values round-trip.
            fieldType = FieldType.valueOf(args.getString("com.pelnelio.scm.extra_field_type", "TEXT"))
            hasValidation = args.getBoolean("com.pelnelio.scm.extra_has_validation")
            blankMessage = args.getString("com.pelnelio.scm.extra_blank_message", "")
            invalidMessage = args.getString("com.pelnelio.scm.extra_invalid_message", "")
            dismissDialog = args.getBoolean("com.pelnelio.scm.extra_dismiss_dialog", true)
            submitText = args.getString("com.pelnelio.scm.SUBMIT_BUTTON_TEXT", "")
            cancelText = args.getString("com.pelnelio.scm.CANCEL_BUTTON_TEXT", "")
            isMinMaxFilter = args.getBoolean("com.pelnelio.scm.IS_MIN_MAX_FILTER", false)
            // getInt without a default gives 0 when the key is absent.
            maxCharacter = args.getInt("com.pelnelio.scm.MAX_CHARACTER_KEY")
            minCharacter = args.getInt("com.pelnelio.scm.MIN_CHARACTER_KEY")
            // Bundle.getString with a default also returns the default for a stored null, so a
            // null message from setCharacterRange arrives here as an empty string.
            maxMessage = args.getString("com.pelnelio.scm.MAX_VALIDATION_MESSAGE_KEY", "")
            minMessage = args.getString("com.pelnelio.scm.MIN_VALIDATION_MESSAGE_KEY", "")
            // The true default applies only when the key is missing; show always writes the
            // builder's value, which nothing in the builder changes from false.
            disableSubmitWhenSameText =
                args.getBoolean("com.pelnelio.scm.IS_ENABLE_DISABLE_BUTTON_SAME_TEXT", true)
            allowedDisallowedCharacter =
                args.getBoolean("com.pelnelio.scm.IS_ALLOWED_DISALLOWED_CHARACTER", false)
            allowSpecialCharacter = args.getBoolean("com.pelnelio.scm.IS_ALLOWED_SPECIAL_CHARACTER", false)
            specialCharacters = args.getString("com.pelnelio.scm.SPECIAL_CHARACTERS", "")
            hint = args.getString("com.pelnelio.scm.extra_hint", "")
        }
        // LEFT ICON
        val data = ToolbarData().apply {
            // The back icon dismisses the dialog, the same as cancel.
            setLeftIcon(
                SessionUtils.getStringResource(R.string.sdge_icon_back),
                View.OnClickListener { dismiss() },
                1,
                SessionUtils.Helpers.getStringRes(R.string.ML_GO_BACK)
            )
        }


        // TITLE
        data.setCenterHeader(fieldLabel)
        // The field label doubles as the header's accessibility text.
        data.setToolbarAccessibility(fieldLabel)
        data.setMargin()


        // RUN UI
        (context as? Activity)?.let { activity ->
            ToolbarBinder.applyToolbarToView(activity, data, view)
        }

        // Built only after the toolbar is set up, and before every field setting below, since each
        // of them goes through it.
        textField = TextFieldBuilder(view.context, view.findViewById(R.id.eltTextField))
        textField?.setHint(fieldLabel)
        // A hint given to the builder replaces the label as the field's hint.
        if (hint.isNotEmpty()) textField?.setHint(hint)
        textField?.let {
            // input type codes understood by TextFieldBuilder
            val input = when (fieldType) {
                FieldType.EMAIL,FieldType.SECONDARY_EMAIL -> 2
                FieldType.PHONE,FieldType.HOME_PHONE, FieldType.NUMBER,FieldType.WORK_PHONE -> 3
                FieldType.DECIMAL_NUMBER -> 4
                else -> 8
            }
            it.applyInputType(input)
        }
        // The three phone types get this mask and a 10-character limit, matching the mask's ten #
        // positions (3 + 3 + 4).
        if (fieldType == FieldType.PHONE || fieldType == FieldType.HOME_PHONE || fieldType == FieldType.WORK_PHONE) {
            textField?.setMask("(###) ###-####")
            textField?.setMaxLength(10)
        }
        if (fieldType == FieldType.EMAIL) {
            textField?.setMaxLength(241)
        }
        if (fieldType == FieldType.SECONDARY_EMAIL) {
            textField?.setMaxLength(50)
        }

        // Applied after the per-type limits above, so the range's maximum is the last limit set.
        // For example, PHONE with setCharacterRange(1, 8, ...) calls setMaxLength with 10 and then
        // with 8.
        if (isMinMaxFilter) {
            textField?.setMaxLength(maxCharacter)
        }
        if(allowedDisallowedCharacter){
            // These values come from the builder's restrictCharacters, allowedSpecialChars and
            // allowAlphaNumeric.
            textField?.setAllowedCharacters(specialCharacters,allowSpecialCharacter)
        }
        // The starting text is set only after the input type, mask, length and character settings
        // have been applied.
        textField?.setText(fieldValue)

        /*Set button text*/
        binding.btnCancel.text = cancelText
        binding.btnSubmit.text = submitText

        binding.btnSubmit.setOnClickListener { submitClicked() }
        binding.btnCancel.setOnClickListener { cancelClicked() }
        // When this is on, submit starts disabled, and a Session watcher built with this fragment
        // is attached after the starting text is already in place.
        if(disableSubmitWhenSameText) {
            setSubmitEnabled(false)
            textField?.addTextWatcher(Session(this))
        }
    }

    private fun submitClicked() {
        if (hasValidation) {
            val value = textField?.text?.toString().orEmpty()
            if (value.trim().isEmpty()) {
                textField?.setError(blankMessage)
            } else if (invalidMessage.isNotEmpty() &&
                (fieldType == FieldType.EMAIL || fieldType == FieldType.SECONDARY_EMAIL) &&
                !Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()) {
                textField?.setError(invalidMessage)
            } else if (isMinMaxFilter && value.length < minCharacter) {
                textField?.setError(minMessage)
            } else {
                // Clears any earlier error, then reports the untrimmed text with dialog code 1002
                // and closes unless dismissal is manual.
                textField?.setError(null)
                listener?.onFieldSubmitted(itemType, textField?.text?.toString().orEmpty(), this, 1002)
                if (dismissDialog) dismiss()
            }
        } else {
            // Without validation, any text, including empty text, is reported.
            listener?.onFieldSubmitted(itemType, textField?.text?.toString().orEmpty(), this, 1002)
            if (dismissDialog) dismiss()
        }
    }

    /** Whether text is still the value the dialog opened with. */
    fun isInitialValue(text: String): Boolean = text == fieldValue

    /**
     * Public so that code outside onViewCreated can switch the submit button on and off.
     */
    fun setSubmitEnabled(enable:Boolean){
        binding.btnSubmit.isEnabled=enable
    }

    private fun cancelClicked() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs once show has added the fragment, which is after the builder set listener. A parent
        // fragment implementing SingleTextFieldListener takes precedence, then the host context;
        // if neither implements it, the early return leaves the builder's listener in place.
        listener = if (parentFragment is SingleTextFieldListener) {
            parentFragment as SingleTextFieldListener
        } else if (context is SingleTextFieldListener) {
            context
        } else {
            return
        }
    }


    interface SingleTextFieldListener {
        fun onFieldSubmitted(itemType: String, value: String, dialog: DialogFragment, dialogCode: Int)
    }

    enum class FieldType {
        TEXT, EMAIL, PHONE, NUMBER, DECIMAL_NUMBER, SECONDARY_EMAIL, HOME_PHONE, WORK_PHONE
    }

    /**
     * Collects the dialog's settings, with setters that return this for chaining. show copies
     * every setting into the arguments under the keys that onViewCreated reads.
     */
    open class SingleTextFieldBuilder(val itemType: String = "") {
        private var fieldType: FieldType = FieldType.TEXT
        private var fieldLabel: String = ""
        private var fieldValue: String = ""
        private var hasValidation: Boolean = false
        private var blankMessage: String = ""
        private var invalidMessage: String = ""
        private var dismissDialog: Boolean = true
        /**
         * Button labels are resolved from string resources when the builder is created.
         */
        private var submitText: String = SessionUtils.Helpers.getStringRes(R.string.ML_SAVE)
        private var cancelText: String = SessionUtils.Helpers.getStringRes(R.string.ML_CANCEL)
        private var minMaxFilter = false
        private var minCharacter: Int = 0
        private var maxCharacter: Int = 0
        private var minMessage: String? = ""
        private var maxMessage: String? = ""
        private var disableSubmitWhenSameText: Boolean = false
        private var specialCharacters = ""
        private var allowSpecialCharacter = false
        private var allowedDisallowedCharacter = false
        private var hint: String = ""

        /** Whether back or an outside tap closes the dialog; set on the dialog in show(). */
        var cancelable: Boolean = true

        /** true keeps the dialog open after saving, for the listener to close it (closeDialog). */
        var manualDismiss: Boolean
            get() = !dismissDialog
            set(value) { dismissDialog = !value }

        /** Turns the character filter on: see allowAlphaNumeric and allowedSpecialChars. */
        var restrictCharacters: Boolean
            get() = allowedDisallowedCharacter
            set(value) { allowedDisallowedCharacter = value }

        /** true allows only letters, digits and allowedSpecialChars; false blocks allowedSpecialChars. */
        var allowAlphaNumeric: Boolean
            get() = allowSpecialCharacter
            set(value) { allowSpecialCharacter = value }

        /**
         * The character list that allowAlphaNumeric applies to; it takes effect only while
         * restrictCharacters is true.
         */
        var allowedSpecialChars: String
            get() = specialCharacters
            set(value) { specialCharacters = value }

        /** The field's hint; without one the label is the hint. */
        fun setHint(hint: String): SingleTextFieldBuilder {
            this.hint = hint
            return this
        }


        /**
         * Setting either error message also turns validation on, and no setter turns it back off.
         */
        fun setBlankMessage(blankMessage: String): SingleTextFieldBuilder {
            hasValidation = true
            this.blankMessage = blankMessage
            return this
        }

        fun setInvalidMessage(invalidMessage: String): SingleTextFieldBuilder {
            hasValidation = true
            this.invalidMessage = invalidMessage
            return this
        }

        fun setFieldLabel(fieldLabel: String): SingleTextFieldBuilder {
            this.fieldLabel = fieldLabel
            return this
        }

        /**
         * Turns on the length rule. The maximum becomes the field's length limit, and the minimum
         * is checked on submit. Null messages reach the dialog as empty strings.
         */
        fun setCharacterRange(minCharacter: Int, maxCharacter: Int, minMessage: String?, maxMessage: String?): SingleTextFieldBuilder {
            this.minMaxFilter = true
            this.minCharacter = minCharacter
            this.maxCharacter = maxCharacter
            this.minMessage = minMessage
            this.maxMessage = maxMessage
            return this
        }
        fun setFieldType(fieldType: FieldType): SingleTextFieldBuilder {
            this.fieldType = fieldType
            return this
        }

        fun setFieldValue(fieldValue: String): SingleTextFieldBuilder {
            this.fieldValue = fieldValue
            return this
        }


        fun show(fragmentManager: FragmentManager, listener: SingleTextFieldListener?) {
            // Checks before building: a label that is empty after trimming throws. With validation
            // on, at least one of the blank and invalid messages must be non-blank. For example,
            // setInvalidMessage("Bad email") alone passes even though blankMessage is empty.
            if (fieldLabel.trim().isEmpty()) {
                throw IllegalArgumentException("Filed label can not be empty.")
            } else if (hasValidation) {
                if ((blankMessage.trim().isEmpty() && invalidMessage.trim().isEmpty())) {
                    throw IllegalArgumentException("Blank and Invalid error message can not be empty.")
                }
            }

            val fragment = SingleTextFieldDialogFragment()
            val bundle = Bundle().apply {
                putString("com.pelnelio.scm.extra_item_type", itemType)
                putString("com.pelnelio.scm.extra_field_label", fieldLabel)
                putString("com.pelnelio.scm.extra_field_value", fieldValue)
                putString("com.pelnelio.scm.extra_field_type", fieldType.name)
                putBoolean("com.pelnelio.scm.extra_has_validation", hasValidation)
                putString("com.pelnelio.scm.extra_blank_message", blankMessage)
                putString("com.pelnelio.scm.extra_invalid_message", invalidMessage)
                putBoolean("com.pelnelio.scm.extra_dismiss_dialog", dismissDialog)
                putString("com.pelnelio.scm.SUBMIT_BUTTON_TEXT", submitText)
                putString("com.pelnelio.scm.CANCEL_BUTTON_TEXT", cancelText)
                putBoolean("com.pelnelio.scm.IS_MIN_MAX_FILTER", minMaxFilter)
                putInt("com.pelnelio.scm.MIN_CHARACTER_KEY", minCharacter)
                putInt("com.pelnelio.scm.MAX_CHARACTER_KEY", maxCharacter)
                putString("com.pelnelio.scm.MIN_VALIDATION_MESSAGE_KEY", minMessage)
                putString("com.pelnelio.scm.MAX_VALIDATION_MESSAGE_KEY", maxMessage)
                putBoolean("com.pelnelio.scm.IS_ENABLE_DISABLE_BUTTON_SAME_TEXT", disableSubmitWhenSameText)
                putBoolean("com.pelnelio.scm.IS_ALLOWED_DISALLOWED_CHARACTER", allowedDisallowedCharacter)
                putBoolean("com.pelnelio.scm.IS_ALLOWED_SPECIAL_CHARACTER", allowSpecialCharacter)
                putString("com.pelnelio.scm.SPECIAL_CHARACTERS", specialCharacters)
                putString("com.pelnelio.scm.extra_hint", hint)
            }
            fragment.arguments = bundle
            // The listener and cancelable are set on the fragment directly instead of through the
            // arguments.
            fragment.listener = listener
            fragment.isCancelable = cancelable
            fragment.show(fragmentManager, "SingleTextFieldDialogFragment")
        }
    }

}
