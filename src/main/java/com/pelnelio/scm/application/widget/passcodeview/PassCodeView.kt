/*
 * Shows a pass code as a row of passCodeLength text boxes that mirror one hidden, transparent
 * EditText added as the last child. Touching the view focuses that EditText and asks for the
 * keyboard. PassCodeTextWatcher then turns each edit into refreshBoxes and selectBox calls and
 * listener callbacks. The init block reads sizes, colors and the length from attributes before
 * creating the children, so the child count, the length filter and onLayout's loop all depend on
 * passCodeLength as set at construction. onMeasure may shrink boxWidth and boxHeight to fit the
 * parent, onLayout places the children with those values, and SavedState carries the typed text
 * across state saves.
 */
package com.pelnelio.scm.application.widget.passcodeview

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import drawable.DrawableBuilder
import app.util2.ViewUtils
import app.widget.AutoSizeTextView
import app.widget.PassCodeFocusListener

/**
 * Children are indexed by position: 0 until passCodeLength are the boxes and index passCodeLength
 * is the EditText, which onLayout and refreshBoxes rely on.
 */
class PassCodeView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs, 0) {

    /**
     * Assigned only when not in edit mode, so reading it in a layout preview throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var editText: EditText

    /**
     * Number of boxes and maximum code length; changing it after init neither adds nor removes
     * children nor updates the EditText's length filter.
     */
    internal var passCodeLength: Int = 4
    private var maskChar: String = "*"
    /**
     * Applied to the EditText in init, where the digits key listener set afterwards limits
     * accepted characters to 0–9.
     */
    private var inputType: Int = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    /**
     * All box dimensions are in pixels, converted from dp defaults in init or read from
     * attributes.
     */
    private var boxCornerRadius: Int = 0
    private var boxElevation: Int = 0
    private var boxWidth: Int = 0
    private var boxSpacing: Int = 0
    private var boxHeight: Int = 0
    private var textSize: Float = 0f
    /**
     * When true, filled boxes show "*" instead of the typed character.
     */
    private var masked: Boolean = false
    private var textColor: Int = Color.BLACK
    private var borderColor: Int = Color.GRAY

    /**
     * Backs the overridden focus listener getter and setter, which do not call super, so View's
     * own focus handling never receives this listener; the EditText's focus goes to a
     * PassCodeFocusListener instead.
     */
    private var focusChangeListener: OnFocusChangeListener? = null


    // Static constants
    companion object {
        private const val defaultOffset = 0

        // Box height relative to its width
        private const val BOX_FACTOR = 1.285
    }

    // Interfaces
    interface PassCodeEnteredListener {
        /**
         * Called from afterTextChanged each time the text length reaches passCodeLength, with the
         * whole code.
         */
        fun onPassCodeEntered(passCode: String)
    }

    interface PassCodeChangeListener {
        /**
         * Called on every text change and once when the listener is assigned; isComplete is true
         * when the text length equals passCodeLength.
         */
        fun onPassCodeChanged(passCode: String, isComplete: Boolean)
    }

    // Listeners
    var passCodeEnteredListener: PassCodeEnteredListener? = null
    /**
     * Assigning a non-null listener immediately reports the current text, so it starts in sync
     * without waiting for an edit; this reads editText, which exists only outside edit mode.
     */
    var passCodeChangeListener: PassCodeChangeListener? = null
        set(value) {
            field = value
            value?.let {
                val passCode: String = editText.text.toString()
                val isComplete = editText.text.length == passCodeLength
                it.onPassCodeChanged(passCode, isComplete)
            }
        }

    // View Measurements and Rendering Lifecycle methods
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Everything but the boxes: start and end padding, one spacing per gap and elevation on
        // both sides. E.g. 4 boxes, spacing 16, elevation 4, no padding: 3*16+8 = 56, so boxWidth
        // 56 needs 224+56 = 280.
        val horizontalExtra =
            paddingStart + (passCodeLength - 1) * boxSpacing + paddingEnd + (boxElevation * 2)
        var requiredWidth = boxWidth * passCodeLength + horizontalExtra
        // Available width is the parent's measured width minus this view's horizontal margins and
        // the parent's padding; the incoming measure specs are not consulted.
        val parentView = parent as View?
        val parentWidth = (parent as View?)?.measuredWidth ?: 0
        val availableWidth = parentWidth -
                ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) -
                ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) -
                (parentView?.paddingStart ?: 0) -
                (parentView?.paddingEnd ?: 0)

        // Debug trace of the width check
        val msg = "Available Width:${(parent as View?)?.measuredWidth}, Required Width: $requiredWidth"
        checkNotNull(GlobalAccess.instance)

        // Shrink the boxes when they do not fit into the available width
        if (availableWidth in 1 until requiredWidth) {
            // Only runs when availableWidth is positive and below the requirement, so an
            // unmeasured parent (0) keeps full-size boxes. E.g. available 240, extra 56: boxWidth
            // = 184/4 = 46, boxHeight = (46*1.285).toInt() = 59, width 240. boxWidth is
            // overwritten, so later passes start from the smaller size.
            boxWidth = (availableWidth - horizontalExtra) / passCodeLength
            boxHeight = (boxWidth * BOX_FACTOR).toInt()
            requiredWidth = availableWidth
        }
        // E.g. boxHeight 71, elevation 4 and no padding give a height of 71+8 = 79.
        setMeasuredDimension(
            requiredWidth,
            paddingTop + boxHeight + paddingBottom + (boxElevation * 2)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Treats the first passCodeLength children as the boxes added in init.
        for (i in 0 until passCodeLength) {
            val child = getChildAt(i)
            // Box i starts after i boxes and i gaps; e.g. width 56, spacing 16: box 2 offset =
            // 112+32 = 144, before paddingStart and elevation are added.
            val offset = boxWidth * i + (if (i > 0) boxSpacing * i else 0)
            val left = paddingStart + offset + boxElevation
            val top = paddingTop + boxElevation / 2
            child.layout(left, top, left + boxWidth, top + boxHeight)
            if (child is TextView) {
                child.gravity = Gravity.CENTER
            }
        }
        // The hidden edit text follows the boxes
        getChildAt(passCodeLength).layout(0, 0, 1, measuredHeight)
    }



    // Init
    init {
        // All setup, including child creation, runs only outside the layout editor, so a preview
        // has no children and no editText.
        if (!isInEditMode) {
            // Initialize
            textSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, resources.displayMetrics)
            // Together with the 24sp text size above, the defaults are 4dp corners, 16dp spacing,
            // 56dp box width and 4dp elevation in pixels; attributes below may override each.
            boxCornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                resources.displayMetrics
            )
                .toInt()
            boxSpacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                resources.displayMetrics
            ).toInt()
            boxWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                56f,
                resources.displayMetrics
            ).toInt()
            boxElevation = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                resources.displayMetrics
            ).toInt()
            borderColor = Color.parseColor("#E5E5E5")
            textColor = ContextCompat.getColor(
                GlobalAccess.getAppContext(),
                R.color.black
            )

            // Read attributes
            attrs?.let {
                // The TypedArray is recycled at the end of this block, after every value is read.
                val typedArray = context.obtainStyledAttributes(it, R.styleable.PassCodeView)
                // Attributes are read by position in R.styleable.PassCodeView, so these
                // indices must follow that array's order.
                passCodeLength =
                    typedArray.getInt(2, 4)
                masked = typedArray.getBoolean(
                    9,
                    false
                )
                val customMaskChar = typedArray.getString(10)
                // When ViewUtils.hasText accepts the custom string, only its first character
                // becomes maskChar; otherwise maskChar keeps "*".
                if (ViewUtils.hasText(customMaskChar)) customMaskChar?.let {
                    it.substring(0, 1)
                }.also {
                    if(it != null){
                        maskChar = it
                    }
                }
                // Each dimension falls back to the value computed above, so an absent attribute
                // leaves it unchanged.
                boxWidth = typedArray.getDimension(
                    7,
                    boxWidth.toFloat()
                ).toInt()
                boxCornerRadius = typedArray.getDimension(
                    1,
                    boxCornerRadius.toFloat()
                ).toInt()
                boxSpacing = typedArray.getDimension(
                    5,
                    boxSpacing.toFloat()
                ).toInt()
                boxElevation = typedArray.getDimension(
                    3,
                    boxElevation.toFloat()
                ).toInt()
                textSize = typedArray.getDimension(
                    4,
                    textSize
                )
                borderColor =
                    typedArray.getColor(0, borderColor)
                textColor =
                    typedArray.getColor(6, textColor)
                inputType = typedArray.getDimension(
                    8,
                    inputType.toFloat()
                ).toInt()
                typedArray.recycle()
            }

            // Height always follows the final width; there is no height attribute. E.g. 56px gives
            // (56*1.285).toInt() = 71.
            boxHeight = (boxWidth.toDouble() * BOX_FACTOR).toInt()

            if (isInEditMode) {
                val view = AutoSizeTextView(context).apply {

                    elevation = boxElevation.toFloat()

                    val params =
                        LayoutParams(
                            this@PassCodeView.boxWidth,
                            this@PassCodeView.paddingTop + this@PassCodeView.boxHeight + this@PassCodeView.paddingBottom + (boxElevation * 2)
                        )
                    val drawable = DrawableBuilder()
                        .strokeWidth(0)
                        .cornerRadius(this@PassCodeView.boxCornerRadius)
                        .strokeColor(borderColor)
                        .build()
                    background = drawable
                    setTextColor(this@PassCodeView.textColor)
                    setTextSize(this@PassCodeView.textSize)
                    text = this@PassCodeView.maskChar
                    gravity = Gravity.CENTER

                    addView(this, params)
                }

                val width =
                    paddingStart + this@PassCodeView.boxWidth + paddingEnd + (boxElevation * 2)
                val height =
                    paddingTop + this@PassCodeView.boxHeight + paddingBottom + (boxElevation * 2)
                setMeasuredDimension(width, height)
            } else {
                // Set properties
                setWillNotDraw(false)

                // Add views
                for (i in 0 until passCodeLength) {
                    // Each box is an AutoSizeTextView tagged with its index; onLayout later sets
                    // its real bounds from boxWidth and boxHeight, whatever these layout params
                    // say.
                    val view = AutoSizeTextView(context).apply {

                        tag = i

                        elevation = boxElevation.toFloat()

                        val params =
                            LayoutParams(
                                this@PassCodeView.boxWidth,
                                this@PassCodeView.paddingTop + this@PassCodeView.boxHeight + this@PassCodeView.paddingBottom + (boxElevation * 2)
                            )
                        // Each box gets its own rounded background with a zero-width stroke in
                        // borderColor.
                        val drawable =
                            DrawableBuilder()
                                .strokeWidth(0)
                                .cornerRadius(this@PassCodeView.boxCornerRadius)
                                .strokeColor(borderColor)
                                .build()
                        background = drawable
                        setTextColor(this@PassCodeView.textColor)
                        setTextSize(this@PassCodeView.textSize)
                        gravity = Gravity.CENTER

                        // Added in index order, so child i is box i.
                        addView(this, params)
                    }
                }

                // Set properties for hidden edit text
                editText = EditText(context)
                // Transparent background and text plus no cursor keep the field invisible, so only
                // the boxes show the code.
                editText.setBackgroundColor(Color.TRANSPARENT)
                editText.setTextColor(Color.TRANSPARENT)
                editText.setCursorVisible(false)
                // Caps input at passCodeLength, which lets afterTextChanged's equality check
                // detect completion.
                editText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(this.passCodeLength)))
                editText.setInputType(inputType)
                // setImportantForAutofill exists only from API 26, so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO)
                // Accepts only the digits 0–9, whatever inputType was configured.
                editText.setKeyListener(
                   DigitsKeyListener.getInstance(
                        "1234567890"
                    )
                )
                // Stops the IME from switching to its full-screen extract editor, which would show
                // the text this view hides.
                editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI)
                editText.setOnFocusChangeListener(PassCodeFocusListener(this))
                // Edits flow through this watcher into refreshBoxes, selectBox and the listeners.
                // The EditText is added after the boxes, so it becomes child passCodeLength.
                editText.addTextChangedListener(PassCodeTextWatcher(this))

                // Add edit text
                addView(editText)

                // Draw
                invalidate()
            }
        }

        if (!isInEditMode) {
        }
    }

    /**
     * Returning false lets press feedback show at once instead of after a tap delay.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Non-SavedState input is passed to super unchanged and restores empty text.
        val savedState: SavedState? = state as? SavedState
        super.onRestoreInstanceState(savedState?.superState ?: state)
        // setText goes through PassCodeTextWatcher, so boxes are redrawn and the listeners fire
        // with the restored code.
        editText.setText(if (savedState?.text != null) savedState.text else "")
        // The cursor goes to the end so typing continues after the restored digits.
        editText.setSelection(editText.text.length)
    }

    /**
     * Stores the code as a String on top of the ViewGroup's own state; the framework saves view
     * state only for views with an id.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.text = editText.text.toString()
        return savedState
    }

    /**
     * Consumes every touch; on ACTION_DOWN it focuses the hidden EditText and shows the keyboard
     * through ViewUtils, so tapping any box starts input.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {

                editText.requestFocus()

                ViewUtils.showKeyboard(editText, context)
            }
        }
        return true
    }


    override fun getOnFocusChangeListener(): OnFocusChangeListener? {
        return focusChangeListener
    }

    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        focusChangeListener = listener
    }

    /**
     * Truncates to passCodeLength first, e.g. "123456" with length 4 becomes "1234"; the text
     * watcher already redraws the boxes, and refreshBoxes runs once more here.
     */
    fun setText(text: CharSequence) {
        val getSafeText = if(text.length > passCodeLength) text.subSequence(0, passCodeLength) else text
        editText.setText(getSafeText)
        refreshBoxes()
    }

    /**
     * Returns the live Editable of the hidden field, so changes made to it reach the text watcher.
     */
    fun getText(): Editable? {
        return editText.text
    }

    fun refreshBoxes() {
        // This local passCodeLength holds the current text and shadows the field;
        // this.passCodeLength is the box count.
        val passCodeLength: String = editText.text.toString()
        val length: Int = editText.text.length
        for (i in 0 until this.passCodeLength) {
            val textView = getChildAt(i)
            if (textView is TextView) {
                // Box i shows character i, or "*" when masked, for i below the text length, and is
                // empty otherwise. E.g. "12" with 4 boxes gives "1", "2", "", "".
                textView.text = if (i < length) {
                        if (this.masked) {
                            "*"
                        } else {
                            passCodeLength.toCharArray()[i].toString()
                        }
                    } else {
                        ""
                    }
                textView.gravity = Gravity.CENTER
            }
        }
    }

    /**
     * Selects only the box at index, and only when blur is true. Callers pass the text length, so
     * with 2 digits box 2, the next empty one, is selected, and a full code selects none.
     */
    fun selectBox(index: Int, blur: Boolean) {
        for (i in 0 until this.passCodeLength) {
            val textView = getChildAt(i)
            textView.isSelected = blur && i == index
        }
    }

    /**
     * The parcel holds the superclass state followed by the text; the private constructor reads
     * them back in that order through CREATOR.
     */
    class SavedState : BaseSavedState {
        var text: String

        /**
         * Used when saving; text starts empty and onSaveInstanceState fills it in.
         */
        constructor(parcelable: Parcelable?) : super(parcelable) {
            text = ""
        }

        private constructor(parcel: Parcel) : super(parcel) {
            // A null string from the parcel becomes empty text.
            text = parcel.readString() ?: ""
        }


        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }
}
