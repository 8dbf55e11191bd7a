/*
 * Configures a field view and its inner edit text through chained calls, each of which returns the
 * builder. The layout is the view itself when it is an ScmTextInputLayout, and otherwise the child
 * with id scm_til. The edit text is looked up by edNormalEditText. Input filters are kept in three
 * fields and rebuilt as one array by applyFilters. updateMaxLengthFilter raises the length limit
 * to at least the mask's length. Validators live in listenerHolder: they run live through one
 * shared LayoutTextWatcher, or on demand through FormValidator in hasToValidate.
 */
package textinput

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputEditText
import com.pelnelio.sdgeemr.R
import form.validation.FieldValidation
import form.validation.FormValidator
import form.validation.LayoutTextWatcher
import app.ui.bindings.CalendarConfig
import app.ui.bindings.PasswordMaskTransformation
import app.util2.SessionUtils
import app.util2.ViewUtils
import validation.Validator
import app.input.filter.AllowedCharFilter
import app.input.filter.MaxLengthFilter

class TextFieldBuilder(private val context: Context, view: View) {
    /**
     * Watchers attached through addTextWatcher, tracked so duplicates are skipped and
     * FieldWatchers can be swapped. The mask watcher is attached directly and is not in this list.
     */
    private val watchers = mutableListOf<TextWatcher>()
    val layout: ScmTextInputLayout = when (view) {
        is ScmTextInputLayout -> view
        else -> view.findViewById(R.id.scm_til)
    }
    val editText: TextInputEditText = view.findViewById<TextInputEditText>(R.id.edNormalEditText)
    var maxLengthFilter: InputFilter? = null
    private var allowedCharsFilter: InputFilter? = null
    var extraFilter: InputFilter? = null
    var maskWatcher: MaskTextWatcher? = null
    private var activeIcon: CalendarConfig? = null
    private var inactiveIcon: CalendarConfig? = null
    /**
     * Chooses which of the two end icons updateEndIcon shows; the icon's click listener flips this
     * flag.
     */
    var endIconState: Boolean = false
    val listenerHolder: FieldValidation = FieldValidation(layout)
    private val layoutWatcher: LayoutTextWatcher = LayoutTextWatcher(layout)

    init {
        // A TextFieldLayout's key takes priority over its hint attribute. Its XML text, when set,
        // is copied into the field.
        if (view is TextFieldLayout && !TextUtils.isEmpty(view.mlKey)) {
            val mlKey = view.mlKey!!
            if (!TextUtils.isEmpty(mlKey)) {
                setHint(mlKey)
            } else if (!TextUtils.isEmpty(view.hintText)) {
                setHint(view.hintText!!)
            }
        } else if (view is TextFieldLayout && !TextUtils.isEmpty(view.hintText)) {
            setHint(view.hintText!!)
        }

        if (view is TextFieldLayout) {
            if (!TextUtils.isEmpty(view.text)) {
                setText(view.text!!)
            }
        }

        // Offset the EditText id by the container's id
        editText.id = view.id + editText.id
    }

    fun setEndIcon(
        text: String,
        listener: View.OnClickListener? = null,
        fontColor: Int = resolveEndIconFontColor(),
        fontSize: Int = CalendarConfig.defaultIconSize
    ): TextFieldBuilder {
        // The down icon is swapped for the forward icon, and the same listener is also set on the
        // text itself, so tapping the text triggers it too. Other icons react only to taps on the
        // icon.
        if (text.equals(SessionUtils.getStringResource(R.string.sdge_icon_down), ignoreCase = true)) {
            layout.showFontIcon(SessionUtils.getStringResource(R.string.sdge_icon_forward), fontSize)
            setClickListener(listener)
        }else {
            layout.showFontIcon(text, fontSize)
        }
        layout.setEndIconSCMFontColor(fontColor)
        layout.setEndIconOnClickListener(listener)
        return this
    }

    // Theme color for end icons, or -1 when the attribute is not a color
    private fun resolveEndIconFontColor(): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.endIconFontResColor, value, true)
        // The -1 fallback is the int form of 0xFFFFFFFF, so it paints the icon opaque white.
        return if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else -1
    }

    // type is the app's field type code, mapped to an Android input type
    fun applyInputType(type: Int, imeOptions: Int = EditorInfo.IME_ACTION_NONE): TextFieldBuilder {
        // Any code not listed falls back to plain text.
        val inputType = when (type) {
            2 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            3, 7 -> InputType.TYPE_CLASS_NUMBER
            4 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            5 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            6 -> InputType.TYPE_CLASS_PHONE
            9 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            10 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            11 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            12 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            else -> InputType.TYPE_CLASS_TEXT
        }
        editText.inputType = inputType
        // Codes 5 and 7 are both masked with PasswordMaskTransformation; code 7 keeps a numeric
        // keyboard.
        if (type == 5 || type == 7) {
            editText.transformationMethod = PasswordMaskTransformation()
        }
        // Multi-line fields ignore imeOptions, so Enter inserts a new line instead of firing an
        // editor action.
        if (type == 9) {
            editText.isSingleLine = false
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION)
        } else if (imeOptions != EditorInfo.IME_ACTION_NONE) {
            editText.setImeOptions(imeOptions)
        }
        if (type == 9) {
            editText.isSingleLine = false
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION)
        }
        if (type == 2) {
            setAllowedCharacters(" ", false)
        }
        return this
    }

    fun setAllowedCharacters(listOfCharacters: String, ignoreCase: Boolean): TextFieldBuilder {
        allowedCharsFilter = AllowedCharFilter(listOfCharacters, ignoreCase)
        applyFilters()
        return this
    }

    fun setMaxLength(maxLength: Int): TextFieldBuilder {
        // The widening step runs after the plain apply. With a 7-character mask, setMaxLength(5)
        // ends with a limit of 7. setMask runs the same step, so either call order gives that
        // result.
        maxLengthFilter = MaxLengthFilter(maxLength)
        applyFilters()
        updateMaxLengthFilter()
        return this
    }

    fun addTextChangeListener(listener: Validator): TextFieldBuilder {
        // The shared layout watcher is removed before being added, so it stays attached exactly
        // once however many validators are added.
        listenerHolder.validators.add(listener)
        editText.removeTextChangedListener(layoutWatcher)
        editText.addTextChangedListener(layoutWatcher)
        return this
    }

    fun getFilteredText(): String {
        val rawText = getText()
        // With a mask, only characters at positions the mask marks with isHashChar are kept, up to
        // the text length: "123-45" under "###-##" gives "12345". Empty text skips this step and
        // is returned as it is.
        maskWatcher?.let { mask ->
            val result = if (rawText.isNullOrEmpty()) null else buildString {
                val target = rawText.length
                var index = 0
                for (char in mask.mask) {
                    if (index < target && ViewUtils.isHashChar(char)) {
                        append(rawText[index])
                    }
                    index++
                }
            }
            if (result != null) return result
        }
        return rawText.toString()
    }

    fun updateEndIcon(builder: TextFieldBuilder, isValidText: Boolean) {
        // Shows the active icon when isValidText is true and the inactive one otherwise, then puts
        // the cursor at the end. The click listener it installs flips builder.endIconState and
        // calls this method again, so each tap alternates the icons.
        builder.layout.setEndIconDrawable(if (isValidText) activeIcon else inactiveIcon)
        editText.setSelection(editText.text.toString().length)
        val endIconListener = View.OnClickListener {
            builder.endIconState = !builder.endIconState
            updateEndIcon(builder, builder.endIconState)
        }
        layout.setEndIconOnClickListener(endIconListener)
    }

    fun updateMaxLengthFilter() {
        // Acts only when a mask is set and the filter is a MaxLengthFilter. The new limit is the
        // larger of the two values, so a limit of 10 with a mask length of 7 stays 10.
        maxLengthFilter?.takeIf { maskWatcher != null && it is MaxLengthFilter }?.let {
            val requiredLength = maxOf((it as MaxLengthFilter).maxLength, maskWatcher?.mask?.length ?: 0)
            maxLengthFilter = MaxLengthFilter(requiredLength)
            applyFilters()
        }
    }

    fun removeTextChangeListener(listener: Validator) : TextFieldBuilder {
        listenerHolder.validators.remove(listener)
        return this
    }

    fun setEndIconFonts(activeIcon: String, fontColor: Int, inactiveIcon: String, inActiveFontColor: Int, endIconFontSize: Int) : TextFieldBuilder{
        // Both icons share the scmfonts font and one square size; only their text and color
        // differ.
        this.activeIcon = CalendarConfig(
            context,
            activeIcon,
            ResourcesCompat.getFont(context, R.font.scmfonts)!!,
            fontColor
        ).apply {
            iconSize = endIconFontSize
            setBounds(0, 0, endIconFontSize, endIconFontSize)
            invalidateSelf()
        }

        this.inactiveIcon = CalendarConfig(
            context,
            inactiveIcon,
            ResourcesCompat.getFont(context, R.font.scmfonts)!!,
            inActiveFontColor
        ).apply {
            iconSize = endIconFontSize
            setBounds(0, 0, endIconFontSize, endIconFontSize)
            invalidateSelf()
        }

        // Earlier FieldWatchers are detached and cleared first, so repeated calls leave exactly one
        // FieldWatcher attached.
        val watcher = FieldWatcher(this, this)
        watchers.filterIsInstance<FieldWatcher>().forEach { editText.removeTextChangedListener(it) }
        watchers.removeAll { it is FieldWatcher }
        addTextWatcher(watcher)

        val initialText = editText.text.toString()
        // Shows the icon for the current state at once; endIconState false picks the inactive
        // icon.
        updateEndIcon(this, endIconState)
        return this
    }

    fun setHintFromResource(resId: Int): TextFieldBuilder {
        this.setHint(context.getString(resId))
        return this
    }

    fun setText(text: CharSequence): TextFieldBuilder {
        layout.setText(text)
        return this
    }

    fun addTextWatcher(watcher: TextWatcher): TextFieldBuilder {
        // The equality check keeps a watcher from being attached twice, which would run it twice
        // on each change.
        if (watchers.contains(watcher).not()){
            watchers.add(watcher)
            editText.addTextChangedListener(watcher)
        }
        return this
    }

    /** True when the current text passes every rule added with addTextChangeListener. */
    val isValid: Boolean
        get() {
            val text = editText.text?.toString().orEmpty()
            // Empty text stands in for null, and a field with no validators counts as valid.
            return listenerHolder.validators.all { it.isValid(text) }
        }

    /**
     * Runs the field's rules on its current text, showing the first failing rule's message on the
     * field. True when a rule fails, so the form must not go on yet.
     */
    fun hasToValidate(): Boolean {
        // failed is read as soon as validate returns, so the result is true only if onError ran
        // before that point. Success leaves it false.
        var failed = false
        FormValidator(context).apply {
            callback = object : FormValidator.ValidationCallback {
                override fun onSuccess(values: List<String>) {}

                override fun onError(errors: List<String>) {
                    failed = true
                }
            }
        }.validate(listenerHolder)
        return failed
    }

    /** Shows the first failing rule's message on the field. */
    fun showError() {
        hasToValidate()
    }

    /** Detaches a watcher added with addTextWatcher, so adding it again attaches it again. */
    fun removeTextWatcher(watcher: TextWatcher): TextFieldBuilder {
        watchers.remove(watcher)
        editText.removeTextChangedListener(watcher)
        return this
    }

    fun getText() : CharSequence? {
        return editText.text
    }

    fun setHint(itemHint: CharSequence): TextFieldBuilder {
        layout.hint = itemHint
        return this
    }

    fun applyFilters() {
        // The array is rebuilt from scratch in a fixed order: max length, then allowed characters,
        // then extra. It replaces every filter on the edit text, including any set elsewhere, and
        // each filter sees the output of the one before it.
        val filters = mutableListOf<InputFilter>()

        maxLengthFilter?.let { filters.add(it) }
        allowedCharsFilter?.let { filters.add(it) }
        extraFilter?.let { filters.add(it) }

        editText.filters = filters.toTypedArray()
    }

    fun setMask(mask: String): TextFieldBuilder {
        // The watcher is attached directly rather than through addTextWatcher, and any length
        // limit is then widened to the mask's length.
        maskWatcher = MaskTextWatcher(editText, mask)
        maskWatcher?.let { editText.addTextChangedListener(it) }
        updateMaxLengthFilter()
        return this
    }

    fun setClickListener(onClickListener: View.OnClickListener?): TextFieldBuilder {
        // A null listener changes nothing. Otherwise the edit text gets the listener and a ripple
        // foreground.
        if (onClickListener == null) return this

        editText.setOnClickListener(onClickListener)
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        editText.foreground = context.getDrawable(outValue.resourceId)
        editText.foreground = context.getDrawable(R.drawable.ex_text_vieiw_ripple)
        return this
    }
}
