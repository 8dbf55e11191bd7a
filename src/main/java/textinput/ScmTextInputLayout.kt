/*
 * Base text field that styles a material TextInputLayout from its own styleable attributes, but
 * only outside edit mode. It sets the typeface, the hint and text colors, the hint text and the
 * padding, and adds an optional end icon drawn from an icon font. Every end icon goes through the
 * Drawable overload of setEndIconDrawable, which keeps the end icon mode in step with whether a
 * drawable is present. Text and color calls are forwarded to the inner edit text.
 */
package textinput

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputLayout
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.ui.bindings.CalendarConfig
import app.ui.bindings.FontResolver
import app.util2.PhoneFormatter
import app.util2.ViewUtils

abstract class ScmTextInputLayout(context: Context, attributeSet: AttributeSet?) :
    TextInputLayout(context, attributeSet, R.attr.scmInputTextStyle) {
    var defStyle: Int? = null
    var attrs: AttributeSet? = null
    private val errorMessages = mutableListOf<String>()
    /**
     * Holds the last icon built by showFontIcon. setEndIconSCMFontColor recolors only this
     * drawable, so it does nothing until showFontIcon has run.
     */
    var fontIconDrawable: CalendarConfig? = null
    /**
     * Read from the styled attributes, with PhoneFormatter.defaultThemeColor as the fallback. It
     * is used for icons built by showFontIcon.
     */
    private var fontColor = 0

    init {
        if (!isInEditMode) {
            attrs = attributeSet
            defStyle = R.attr.scmInputTextStyle
            val a = this.context.obtainStyledAttributes(attrs,
                R.styleable.SCM_TEXT_INPUT_LAYOUT,
                defStyle!!,
                R.style.ScmInputTextStyle
            )
            fontColor = a.getColor(11, Color.parseColor(PhoneFormatter.defaultThemeColor))
            // The font is chosen in this order: an explicit font resource attribute, then family
            // values 1 or 3, then the first FontResolver.fontResIds entry. The typeface is applied
            // only when the chosen id is one of that map's values.
            val fontFamily = a.getInt(0,0)
            val fontResId = when {
                a.hasValue(3) -> {
                    val default = FontResolver.fontResIds[0]!!
                    a.getResourceId(3,default)
                }
                fontFamily == 1 || fontFamily == 3 -> FontResolver.fontResIds[1]!!
                else -> FontResolver.fontResIds[0]!!
            }
            if (FontResolver.fontResIds.containsValue(fontResId)){
                typeface = ResourcesCompat.getFont(this.context, fontResId)
            }
            setHintTextColor(a)
            setTextColor(a)
            setHintText(a)
            // Each side's padding becomes the larger of the layout's and the edit text's value and
            // is moved onto the edit text. The layout's own padding is then zeroed. With no edit
            // text attached yet, only the zeroing happens.
            editText?.let { editText ->
                val paddingLeft: Int =
                    Math.max(super.getPaddingLeft(), editText.getPaddingLeft())
                val paddingTop: Int = Math.max(super.getPaddingTop(), editText.getPaddingTop())
                val paddingRight: Int =
                    Math.max(super.getPaddingRight(), editText.getPaddingRight())
                val paddingBottom: Int =
                    Math.max(super.getPaddingBottom(), editText.getPaddingBottom())
                editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
            setPadding(0, 0, 0, 0)

            val endIconResId = a.getString(10)
            if (!TextUtils.isEmpty(endIconResId)) {
                showFontIcon(endIconResId!!, CalendarConfig.defaultIconSize)
            }

            a.recycle()
        }
    }

    /**
     * Builds a square icon, fontSize pixels on each side, from the text in the scmfonts font and
     * fontColor. It keeps the icon for later recoloring and shows it through the end icon setter,
     * which switches the mode to custom.
     */
    fun showFontIcon(text: String, fontSize: Int) {
        fontIconDrawable = CalendarConfig(
            context,
            text,
            ResourcesCompat.getFont(context, fontResource)!!,
            fontColor
        ).apply {
            iconSize = fontSize
            setBounds(0, 0, fontSize, fontSize)
            invalidateSelf()
        }

        endIconDrawable = fontIconDrawable
    }
    @SuppressLint("WrongConstant")
    public override fun setEndIconDrawable(endIconDrawable: Drawable?) {
        // A null drawable turns the end icon off, and any other drawable forces custom mode. The
        // mode is set before the drawable, so the drawable given here is the last one applied.
        val currentMode = endIconMode
        if (endIconDrawable == null) {
            if (currentMode != END_ICON_NONE) {
                setEndIconMode(END_ICON_NONE)
            }
        } else if (currentMode != END_ICON_CUSTOM) {
            setEndIconMode(END_ICON_CUSTOM)
        }
        super.setEndIconDrawable(endIconDrawable)
    }

    public override fun setEndIconDrawable(@DrawableRes endIconResId: Int) {
        // Zero is treated as no resource and leaves the current icon in place.
        if (endIconResId == 0) return
        val startIconDrawable = ContextCompat.getDrawable(context, endIconResId)
        // The wrapper's drawable is the loaded resource itself. It gets 48dp by 48dp bounds and is
        // then passed through the Drawable setter, so a null result turns the icon off.
        val resizedDrawable = ScaleDrawable(
            /* drawable = */ startIconDrawable,
            /* gravity = */ 0,
            /* scaleWidth = */ CalendarConfig.dpToPx(context.resources, 48).toFloat(),
            /* scaleHeight = */ CalendarConfig.dpToPx(context.resources, 48).toFloat()
        ).drawable

        resizedDrawable?.setBounds(
            0,
            0,
            CalendarConfig.dpToPx(context.resources, 48),
            CalendarConfig.dpToPx(context.resources, 48)
        )
        resizedDrawable?.invalidateSelf()
        endIconDrawable = resizedDrawable

    }

    fun setEndIconSCMFontColor(fontColor: Int) {
        fontIconDrawable?.let {
            it.paint.color = fontColor
            it.invalidateSelf()
        }
    }

    fun setText(@StringRes resId: Int) {
        editText?.setText(resId)
    }

    fun setText(text: CharSequence) {
        editText?.setText(text)
    }

    fun setTextColor(color: Int) {
        editText?.setTextColor(color)
    }

    fun setHintTextColor(color: Int) {
        try {
            // The theme color is masked to its RGB part and reparsed as #RRGGBB, so the focused
            // hint color is always opaque: 0x80123456 becomes #123456, which parses to 0xFF123456.
            // Unfocused hints use the given color.
            val hexColor = String.format("#%06X",
                GlobalAccess.application!!.applicationContext.resources.getColor(R.color.new_app_theme_color, null) and 0xFFFFFF
            )
            val defaultHintTextColor = Color.parseColor(hexColor)
            val states = arrayOf(
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(-android.R.attr.state_focused)
            )
            val colors = intArrayOf(defaultHintTextColor, color)
            val colorStateList = ColorStateList(states, colors)
            setDefaultHintTextColor(colorStateList)
        }
        catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    open fun setMLKey(key: String?) {
        // Keys that are null, empty or rejected by ViewUtils.hasText are ignored, so the current
        // hint stays.
        if (key != null && ViewUtils.hasText(key) && key.isNotEmpty()) {
            val view: Any = this
            if (view is EditText) {
                view.hint = key
            } else if (view is Button) {
                view.text = key
                view.contentDescription = key
            } else if (view is TextView) {
                view.text = key
                view.contentDescription = key
            }
            else {
                this.hint = key
            }
        }
    }

    open fun setMLKey(@StringRes key: Int) {
        val keyStr = context.getString(key)
        setMLKey(keyStr)
    }

    fun getText(): CharSequence? {
        return editText?.text
    }

    private fun setHintText(ta: TypedArray) {
        // A blank key attribute keeps whatever hint the style set, because setMLKey ignores it.
        val key = ta.getString(12)
        setMLKey(key)
    }

    private fun setHintTextColor(ta: TypedArray) {
        val gray = Color.GRAY
        val color = ta.getColor(2, gray)
        setHintTextColor(color)
    }

    private fun setTextColor(ta: TypedArray) {
        val gray = Color.GRAY
        val color = ta.getColor(1, gray)
        setTextColor(color)
    }

    abstract fun getInputView(): View?

    private val fontResource: Int get() = R.font.scmfonts
}
