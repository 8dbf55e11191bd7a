/*
 * Holds field settings declared in XML (a key, a hint and initial text) for TextFieldBuilder to
 * read when it wraps the view. In the layout editor it inflates a placeholder that shows the text.
 */
package textinput

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.pelnelio.sdgeemr.R

open class TextFieldLayout : FrameLayout {

    /**
     * TextFieldBuilder uses this as the hint in preference to hintText when it is not empty.
     */
    var mlKey: String? = null
    var hintText: String? = null
    var text: String? = null

    constructor(context: Context, attrs : AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    /**
     * Attribute indexes follow R.styleable.TEXT_FIELD_LAYOUT: 4 is the key, 3 the hint
     * and 1 the text. In edit mode the text is shown in the placeholder's hint view.
     */
    open fun readAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TEXT_FIELD_LAYOUT)
        mlKey = a.getString(4)
        hintText = a.getString(3)
        text = a.getString(1)
        a.recycle()
        if (isInEditMode) {
            val text = a.getString(1)
            val view = inflate(context, R.layout.include_placeholder_til, null)
            addView(view)
            if (!TextUtils.isEmpty(text)) {
                val hintTextTv = findViewById<TextView>(R.id.placeholder_hint_text)
                hintTextTv.text = text
            }
        }
    }

    /**
     * Returns the layout resource given at attribute index 5, or include_til_default when that
     * attribute is missing or resolves to no id. The TypedArray is recycled before the method
     * returns.
     */
    fun resolveLayoutId(context: Context, attrs: AttributeSet?): Int {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TEXT_FIELD_LAYOUT)
        var defaultIdResId = -1
        if (a.hasValue(5)) {
            defaultIdResId = a.getResourceId(5, -1)
        }
        defaultIdResId =
            if (defaultIdResId == -1) R.layout.include_til_default else defaultIdResId

        a.recycle()
        return defaultIdResId
    }
    fun setTextView(isTvView:Boolean) {
    }

}
