/*
 * Shared UI helpers that take theme colors from stored preferences, a background config task or
 * app resources, and turn them into status bar styling, drawables, stepper styling and text
 * colors. Colors come in two forms. Hex strings such as "#1A2B3C" from preferences or resources go
 * through Color.parseColor. Theme attributes are resolved from the context's theme and fall back
 * to white when they are not color values. The buttonColor and themeColor getters fetch once and
 * then cache in PreferenceStore, so later reads skip the task. applyInputMask and stripMaskChars
 * format and unformat masked input such as phone numbers, and several members only forward to
 * others under other names.
 */
package app.util2

import app.account.ThemeConfig
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.cache.PreferenceStore
import app.click.ToolbarData
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.sdgeemr.R
import drawable.DrawableBuilder
import logging.ErrorLogger
import app.cache.tasks.LoadThemeConfigTask
import textinput.TextFieldBuilder
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.math.roundToInt

/**
 * Utility class for UI helper functions such as color, stepper, styling, and masking utilities.
 */
object PhoneFormatter {



    /**
     * Generates a password rules string for display
     */
    fun buildPasswordRules(eightCharMinimum: Boolean = true, oneLowerCase: Boolean = true, oneUpperCase: Boolean = true, oneNumber: Boolean = true, oneSpecialCharacter: Boolean = true, hundredCharMaximum: Boolean): String {
        // Each rule text comes from string resources through SessionUtils.Helpers, so the result
        // follows the current locale.
        val helpers = SessionUtils.Helpers
        val mustHave = helpers.getStringRes(R.string.ML_YOUR_PASSWORD_MUST_HAVE)
        val eightCharacter = helpers.getStringRes(R.string.ML_8_CHARACTERS_MIN)
        val oneLower = helpers.getStringRes(R.string.ML_1_LOWER_CASE)
        val oneUpper = helpers.getStringRes(R.string.ML_1_UPPERCASE)
        val oneDigit = helpers.getStringRes(R.string.ML_1_NUMBER)
        val oneSpecialChar = helpers.getStringRes(R.string.ML_1_SPECIAL_CHARACTER)
        helpers.getStringRes(R.string.ML_100_CHARACTERS_MAX)

        // The result starts with the heading and adds a newline, "* " and the rule text for each
        // true flag, in the order of the checks below. With every flag false, only the heading is
        // returned.
        val builder = StringBuilder(mustHave)
        if (eightCharMinimum) builder.append("\n* $eightCharacter")
        if (oneLowerCase) builder.append("\n* $oneLower")
        if (oneUpperCase) builder.append("\n* $oneUpper")
        if (oneNumber) builder.append("\n* $oneDigit")
        if (oneSpecialCharacter) builder.append("\n* $oneSpecialChar")

        return builder.toString()

    }

    /**
     * Only alpha is scaled, and red, green and blue are kept. An opaque color (alpha 255) with
     * factor 0.2 gets alpha 51, since 255 × 0.2 = 51 after rounding.
     */
    fun applyAlpha(color: Int, factor: Float): Int {
        val alpha = (Color.alpha(color) * factor).roundToInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Styles the status bar color and icon contrast for the given background
     */
    fun applyStatusBarStyle(activity: Activity, customColor: Int, toolbarScreen: ToolbarData?) {
        val window = activity.window
        var isColorResolved=true

        // Drawing the system bar background and clearing translucent status are both needed for
        // the statusBarColor set below to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // -1 selects the theme-attribute branch. Any other value is used as a resource id, both
        // for the window background and, when it resolves as a color, for choosing icon contrast.
        if(customColor!=-1){
            // The status bar is made transparent so the window background set from customColor
            // shows behind it.
            window.statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
            window.setBackgroundDrawableResource(customColor)
            // This call only checks that the resource resolves as a color. When it throws, the
            // else branch below keeps the default light status bar icons.
            try {
                ContextCompat.getColor(activity, customColor)
            } catch (e: Exception) {
                isColorResolved=false
            }
            if(isColorResolved && !isDarkColor(ContextCompat.getColor(activity, customColor))){
                // Assigning systemUiVisibility replaces all other system UI flags rather than
                // adding to them. A light background gets dark icons.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }else{
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

            }
        }else{
            val typedValue = TypedValue()
            activity.theme.resolveAttribute(R.attr.uiBackgroundColor, typedValue, true)
            // The bar takes the theme's uiBackgroundColor, or white when the attribute is missing
            // or not a color value.
            window.statusBarColor = if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                typedValue.data
            } else {
                Color.WHITE
            }
            // A white fallback has luminance 1, so isDarkColor is false and the icons turn dark.
            if (!isDarkColor(window.statusBarColor)) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }else{
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }


    }

    /**
     * Returns the configured button color, fetched and cached when none is stored; the default when none is found
     */
    val buttonColor: String
        get() {
            // A blank stored value starts LoadThemeConfigTask on a one-shot executor, and
            // future.get() blocks until it ends. The first read can therefore stall the calling
            // thread.
            var buttonColor: String? =
                PreferenceStore.getPreference("com.pelnelio.scm.button_color", "") as String
            if (ViewUtils.isBlankText(buttonColor)) {
                val task = LoadThemeConfigTask(48)
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(task)
                // shutdown still lets the submitted task run to completion, then frees the thread,
                // so each miss creates and discards one executor.
                executor.shutdown()

                // An interruption or a task failure is logged and treated as no config, which
                // leads to defaultButtonColor.
                val buttonConfig = try {
                    future.get() as ThemeConfig?
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                    null
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                    null
                }
                buttonColor = buttonConfig?.configValue
                // Only a fetched value with text is stored. A failed or empty fetch is therefore
                // retried on the next read instead of caching the default.
                return if (ViewUtils.hasText(buttonColor)) {
                    PreferenceStore.setPreference("com.pelnelio.scm.button_color", buttonColor)
                    buttonColor!!
                } else
                    defaultButtonColor

            }

            // Reached only when the stored preference already had text.
            return buttonColor ?: defaultButtonColor
        }

    /**
     * Creates a styled card drawable based on the theme colors
     */
    fun createCardDrawable(context: Context): Drawable {
        // The card is a transparent, 1dp-bordered rounded shape wrapped in a second builder whose
        // overlay tints it. newAppThemeColor has no alpha digits, so the parsed theme color is
        // opaque.
        val themeColor = Color.parseColor(newAppThemeColor)
        val builder = DrawableBuilder()
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.newBorderColor, typedValue, true)
        val border =  if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) typedValue.data else Color.WHITE


        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.scmGreenHighlighterBackgroundColor, value, true)
        val highlighterColor =
            if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT)
                value.data
            else
                Color.WHITE


        builder.properties.strokeColor = border
        builder.properties.solidColor = Color.TRANSPARENT
        // dpToPx reads dimension resources, so the width and radius given to the builder are
        // already in pixels.
        builder.properties.strokeWidth = dpToPx(R.dimen.margin_1dp)
        builder.cornerRadius(dpToPx(R.dimen.card_corner_radius))
        val strokeDrawable = builder.build()

        val resolveAttribute = TypedValue()
        context.theme.resolveAttribute(R.attr.uiBackgroundColor, resolveAttribute, true)

        val overlayColor =
            if (resolveAttribute.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT)
                resolveAttribute.data
            else
                Color.WHITE

        // -1 as an int is 0xFFFFFFFF, which is opaque white.
        val white=-1
        val isDarkBackground=isDarkColor(overlayColor)
        // On a dark uiBackgroundColor, the tint is white at 40% alpha; otherwise it is the opaque
        // theme color at 20%. That gives alpha 102 (255 × 0.4) or 51 (255 × 0.2).
        val finalColor=if(isDarkBackground) white else themeColor

        val tintColor=applyAlpha(finalColor,if(isDarkBackground) 0.4f else 0.2f)

        val layeredBuilder = DrawableBuilder()
        // The stroke layer, overlayEnabled and overlayColor are all set on the layered builder
        // before build() reads them.
        layeredBuilder.properties.overlayEnabled = true
        layeredBuilder.addDrawable(strokeDrawable)
        layeredBuilder.properties.overlayColor = tintColor

        return layeredBuilder.build()
    }
    /**
     * Same rounded 1dp border as the card, but filled with scmGreenHighlighterBackgroundColor. The
     * border and the fill each fall back to -1, opaque white, when their attribute is not a color.
     */
    fun createHighlightDrawable(context: Context):Drawable{
        val themeColor = Color.parseColor(newAppThemeColor)
        val builder = DrawableBuilder()
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.newBorderColor, typedValue, true)
        val border =  if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) typedValue.data else -1

        val value = TypedValue()
        context.getTheme().resolveAttribute(R.attr.scmGreenHighlighterBackgroundColor, value, true)
        val highlighterColor =  if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) value.data else -1

        builder.properties.strokeColor = border
        builder.properties.solidColor = Color.TRANSPARENT
        builder.properties.strokeWidth = dpToPx(R.dimen.margin_1dp)
        builder.cornerRadius(dpToPx(R.dimen.card_corner_radius))

        // This overrides the transparent fill set above, so the built drawable is filled with the
        // highlighter color.
        builder.properties.solidColor = highlighterColor
        return builder.build()

    }

    /**
     * Returns the configured theme color, fetched and cached when none is stored; the default when none is found
     */
    val themeColor: String
        get() {
            // Same fetch-and-cache flow as buttonColor, with its own preference key and its own
            // task argument.
            var themeColor: String? =
                PreferenceStore.getPreference("com.pelnelio.scm.theme_color", "") as String

            if (ViewUtils.isBlankText(themeColor)) {
                val task = LoadThemeConfigTask(50)
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(task)
                executor.shutdown()

                val themeConfig = try {
                    future.get() as ThemeConfig?
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                    null
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                    null
                }

                themeColor = themeConfig?.configValue
                // As with buttonColor, only a fetched value with text is saved, so a miss returns
                // defaultThemeColor and retries on the next read.
                return if (ViewUtils.hasText(themeColor)) {
                    PreferenceStore.setPreference("com.pelnelio.scm.theme_color", themeColor)
                    themeColor!!
                } else
                    defaultThemeColor

            }

            return themeColor ?: defaultThemeColor
        }

    val newAppThemeColor: String
        get() {
            // The resource color becomes "#RRGGBB": masking with 0xFFFFFF drops alpha, so
            // 0xFF1A2B3C formats as "#1A2B3C". The !! throws if GlobalAccess.application is not
            // yet set.
            val color = GlobalAccess.application!!.applicationContext.resources.getColor(R.color.new_app_theme_color, null)
            return String.format("#%06X", (0xFFFFFF and color))
        }

    /*
    Creates a rounded, bordered background drawable
    */
    fun createBackgroundDrawable(mContext: Context): Drawable {
        val builder=DrawableBuilder()
        // Every assignment below comes after reset, so it replaces whatever reset
        // set for the same option.
        builder.reset()


        val ta = TypedValue()
        mContext.theme.resolveAttribute(R.attr.uiBackgroundColor,ta,true)

        // The shape is filled with uiBackgroundColor and bordered with newBorderColor. Each falls
        // back to white when its attribute is not a color, so the border can blend into a white
        // fill.
        var backgroundColor=if (ta.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) ta.data else Color.WHITE
        builder.properties.solidColor = backgroundColor
        builder.cornerRadius(dpToPx(R.dimen.card_corner_radius))
        builder.properties.strokeWidth=dpToPx(R.dimen.margin_1dp)

        val typedValue = TypedValue()
        mContext.theme.resolveAttribute(R.attr.newBorderColor, typedValue, true)

        val border=if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) typedValue.data else Color.WHITE
        builder.properties.strokeColor=border


        return builder.build()
    }

    /**
     * Sets up SCMStepper with custom styling, label, and listeners
     */
    fun setupStepper(view: View?, total: SCMStepper.StepState, current: SCMStepper.StepState, listener: FragmentManager?) {
        // Both lookups are null-safe. With a null view or a layout lacking these ids, nothing is
        // styled and no listener is attached.
        val stepper = view?.findViewById<SCMStepper>(R.id.stepper)
        val stepTitleView = view?.findViewById<TextView>(R.id.txt_stepper_title)

        stepper?.apply {
            setBackgroundColor(resolveThemeAttr(R.attr.scmStepperBackgroundColor, context))
            // Reading themeColor can block on its first call (see themeColor). The second read
            // here then comes from the stored preference when the fetch succeeded.
            foregroundColor = Color.parseColor(themeColor)
            stateNumberBackgroundColor = resolveThemeAttr(R.attr.scmStepperTextBackgroundColor, context)
            stateNumberForegroundColor = resolveThemeAttr(R.attr.scmStepperTextForegroundColor, context)
            currentStateDescriptionColor=Color.parseColor(themeColor)
            stateDescriptionColor = resolveThemeAttr(R.attr.scmStepperTextBackgroundColor, context)
            // Colors and the theme flag are set before invalidate so the redraw uses them. Step
            // counts and listeners are assigned afterwards.
            isThemeApplied = true
            invalidate()

            maxStateNumber = total
            currentStateNumber = current
            // The same FragmentManager is given as both the lifecycle and the back stack listener.
            lifeCycleChangeListener = listener
            fragmentBackStackChangeListener = listener
        }

        // Set step label change listener
        stepper?.setOnStepChangedListener(object : SCMStepper.OnStepChangedListener {
             override fun onStepChanged(currentStep: SCMStepper.StepState, label: String) {
                 // For step number 2 with label "Review", the title becomes the ML_STEP string
                 // followed by " 2: Review".
                 stepTitleView?.text =
                     "${SessionUtils.Helpers.getStringRes(R.string.ML_STEP)} ${currentStep.stepNumber}: $label"
            }
        })
    }


    /** setupStepper under the name the payment-plan screens call. */
    fun setUpStepper(view: View?, total: SCMStepper.StepState, current: SCMStepper.StepState, listener: FragmentManager?) =
        setupStepper(view, total, current, listener)
    /**
     * Checks if the given color matches the theme or button color
     */
    fun isThemeColor(color: Int): Boolean {
        // Only the resource defaults are compared, not the fetched themeColor or buttonColor.
        // Parsed "#RRGGBB" values are opaque, so a color with any other alpha never matches.
        return color == Color.parseColor(defaultThemeColor) ||
                color == Color.parseColor(defaultButtonColor)
    }

    /**
     * Returns the default button color from resources as a hex string
     */
    val defaultButtonColor: String
        get() {
            // Same "#RRGGBB" formatting as newAppThemeColor, taken from the button color resource.
            val color = GlobalAccess.application!!.applicationContext.resources.getColor(R.color.app_theme_button_color, null)
            return String.format("#%06X", (0xFFFFFF and color))
        }

    /**
     * Returns the default theme color from resources as a hex string
     */
    val defaultThemeColor: String
        get() {
            // Same "#RRGGBB" formatting, taken from the app theme color resource.
            val color = GlobalAccess.application!!.applicationContext.resources.getColor(R.color.app_theme_color, null)
            return String.format("#%06X", (0xFFFFFF and color))
        }

    /**
     * Applies a dynamic input mask to raw input
     */
    fun applyInputMask(value: String, mask: String): String {
        // A value without text returns "". The value is first stripped of the mask's literals,
        // then laid back into the mask. For example, "5551234567" with "(###) ###-####" gives
        // "(555) 123-4567", and "5551" gives "(555) 1".
        var result = ""
        if (ViewUtils.hasText(value)) {
            val unmasked = stripMaskChars(value, mask)
            val builder = SpannableStringBuilder(unmasked)

            if (builder.isNotEmpty()) {
                var i = 0
                val maskBuilder = StringBuilder()
                val valueChars = builder.toMutableList()

                // Each '#' takes the next letter or digit. A literal equal to the next value
                // character consumes it, and other literals are copied only while input remains.
                // Trailing literals are skipped once input runs out, and input beyond the mask's
                // slots is dropped.
                while (i < mask.length) {
                    val charMask = mask[i]
                    if (valueChars.isNotEmpty()) {
                        var charValue = valueChars[0]
                        when {
                            ViewUtils.isHashChar(charMask) -> {
                                // Leading characters are removed one at a time until a letter or
                                // digit heads the list. charValue then holds that character.
                                if(!charValue.isLetterOrDigit()){
                                    // Drop leading characters that cannot fill a '#' slot
                                    val iterator = valueChars.iterator()
                                    while (iterator.hasNext()){
                                        charValue=iterator.next()
                                        if(charValue.isLetterOrDigit()){
                                            break
                                        }
                                        iterator.remove()
                                    }
                                }
                                // This break ends the whole mask walk, not just the current slot,
                                // when only non-alphanumeric input was left.
                                if (valueChars.isEmpty()) break
                                maskBuilder.append(charValue)
                                valueChars.removeAt(0)
                            }
                            // A value character that equals the mask literal is consumed, so it is
                            // not emitted twice.
                            charMask == charValue -> {
                                maskBuilder.append(charMask)
                                valueChars.removeAt(0)
                            }
                            else -> maskBuilder.append(charMask)
                        }
                    }
                    i++
                }

                // The builder's content is replaced with the masked text, which is returned as a
                // plain String.
                builder.replace(0, builder.length, maskBuilder, 0, maskBuilder.length)
                result = builder.toString()
            }
        }
        return result
    }

    /** themeColor under the name the stop-service appliance picker reads for its "not sure" icon. */
    val colorHex: String
        get() = themeColor

    /** The value without any of the characters in stripChars: "(12) 3" with "() " gives "123". */
    fun removeCharacters(value: String?, stripChars: String): String =
        value.orEmpty().filterNot { stripChars.contains(it) }

    /**
     * Removes mask characters from the input based on a mask pattern
     */
    fun stripMaskChars(data: String, maskedObject: String): String {
        // Each character of data that appears among the mask's non-'#' characters is dropped,
        // compared case-insensitively; everything else is kept in order. "(555) 123-4567" with
        // "(###) ###-####" gives "5551234567".
        var result: String? = ""
        if (ViewUtils.hasText(data)) {
            if (data.isEmpty()) {
                result = null
            } else {
                val replaceStr = maskedObject.replace("#", "")
                val structuredVal = StringBuilder()
                val length = data.length
                var aux = 0
                var ij = 0

                // aux and ij advance together, so data[aux] is the same character just tested as
                // mask1.
                while (ij < data.length) {
                    val i = ij + 1
                    val mask1: Char = data[ij]
                    if (aux < length && !replaceStr.contains(mask1.toString(), ignoreCase = true)) {
                        structuredVal.append(data[aux])
                    }
                    ++aux
                    ij = i
                }
                result = structuredVal.toString()
            }
        }
        // When hasText is false, the initial empty string is returned.
        return result!!
    }

    /** The password rules, for flags that are true for each rule the password fails. */
    fun buildRequirementsText(eightCharMinimum: Boolean, oneLowerCase: Boolean, oneUpperCase: Boolean, oneNumber: Boolean, oneSpecialCharacter: Boolean): String =
        buildPasswordRules(eightCharMinimum, oneLowerCase, oneUpperCase, oneNumber, oneSpecialCharacter, hundredCharMaximum = false)

    /** The same as [setFieldError], under the name the create-online-account check calls. */
    fun showError(builder: TextFieldBuilder?, errorMessage: String?) = setFieldError(builder, errorMessage)

    /**
     * A null builder or a null layout does nothing. Otherwise errorMessage, null included, is
     * assigned to the layout's error property.
     */
    fun setFieldError(builder: TextFieldBuilder?, errorMessage: String?) {
        builder?.layout?.apply {
            error = errorMessage
        }
    }

    /**
     * Applies a nested stroke/layered drawable to the given view with background color and overlay
     */
    fun applyStateBackground(view: View, backgroundColor: Int, overlayColor: Int, strokeWidth: Int, strokeColor: Int, cornerRadius: Int) {
        // All three states get identically styled drawables, so the background looks the same
        // whether the view is focused, active or neither.
        val focusedStroke = createStrokeDrawable(strokeWidth, strokeColor, backgroundColor, cornerRadius)
        val pressedStroke = createStrokeDrawable(strokeWidth, strokeColor, backgroundColor, cornerRadius)
        val defaultStroke = createStrokeDrawable(strokeWidth, strokeColor, backgroundColor, cornerRadius)

        val stateDrawable = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), focusedStroke)
            addState(intArrayOf(android.R.attr.state_active), pressedStroke)
            // The empty state set matches every state and is added last, because StateListDrawable
            // uses the first entry that matches.
            addState(intArrayOf(), defaultStroke)
        }

        // The layered builder draws overlayColor on top of the state list.
        val layered = DrawableBuilder().apply {
            addDrawable(stateDrawable)
            properties.overlayEnabled = true
            properties.overlayColor = overlayColor
        }.build()

        view.background = layered
    }

    /**
     * A gradient with the same color at both stops gives a flat fill. Stroke width and corner
     * radius are in pixels. If construction throws, the trace is printed and null is returned.
     */
    fun createStrokeDrawable(strokeWidth: Int,strokeColor: Int,backgroundColor: Int,cornerRadius: Int): GradientDrawable? {
        return try {
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(backgroundColor, backgroundColor)
            ).apply {
                setStroke(strokeWidth,strokeColor )
                setCornerRadius(cornerRadius.toFloat())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    /**
     * The attribute is not type-checked: any attribute that resolves returns typedValue.data as
     * is. White is returned only when resolution fails.
     */
    fun resolveThemeAttr(attr: Int,context: Context): Int {
        val typedValue = TypedValue()
        val theme=context.theme

        if(theme.resolveAttribute(attr, typedValue, true)){
            return typedValue.data
        }else{
            return Color.WHITE
        }
    }

    /**
     * getDimension already converts the dimension resource to pixels for the current density, and
     * toInt truncates, so 2.75px becomes 2.
     */
    fun dpToPx(dpId: Int): Int {
        val dp = GlobalAccess.getAppContext().resources.getDimension(dpId)
        return dp.toInt()
    }

    /** Not isDarkColor, under the name the option rows (app.ui.options.OptionViewHolder) call. */
    fun isLightColor(color: Int): Boolean = !isDarkColor(color)

    /**
     * Returns true when the color's perceived luminance is at most 20%
     */
    fun isDarkColor(color: Int): Boolean {
        // Alpha is ignored, and luminance uses the 0.299/0.587/0.114 weights. A color is dark when
        // luminance is at most 0.2: #303030 gives 48/255 ≈ 0.19 (dark), #404040 gives 64/255 ≈
        // 0.25 (not dark), and pure red gives 0.299 (not dark).
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val luminance = (red * 0.299 + green * 0.587 + blue * 0.114) / 255
        return 1 - luminance >= 0.8
    }

    /**
     * The Rect is built from the view's on-screen top-left corner plus its laid-out size. A view
     * not yet laid out has size 0 and yields an empty Rect.
     */
    fun getScreenBounds(view : View):Rect{
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val startX = location[0]
        val lastX = startX + view.width
        val startY = location[1]
        val lastY = startY + view.height
        return Rect(startX,startY,lastX,lastY)
    }

    fun setTextColors(colorString: String?, vararg textViews: TextView) {
        // A string parseColor rejects is logged and leaves every text view unchanged, since
        // parsing happens before any view is touched.
        try {
            val color = Color.parseColor(colorString)
            textViews.forEach { it.setTextColor(color) }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
    fun setThemeTextColor(vararg textViews: TextView) {
        // themeColor can block on its first read while the theme config is fetched.
        val color = themeColor
        setTextColors(color, *textViews)
    }

    /** A stored number shown through a mask such as "(###) ###-####" (see applyInputMask). */
    fun formatPhone(value: String, mask: String): String = applyInputMask(value, mask)

    /** A number shown through a mask turned back into its stored digits (see stripMaskChars). */
    fun normalizePhone(value: String, mask: String): String = stripMaskChars(value, mask)

    /**
     * Same result as normalizePhone: the stored form is the mask-stripped value.
     */
    fun formatPhoneForSave(value: String, mask: String): String = stripMaskChars(value, mask)

    // Theme colours under the names the account and inbox rows read.
    fun getButtonTextColor(): String = buttonColor

    fun getLinkTextColor(): String = ThemeColors.linkColor()

    val colors: ThemeColors
        get() = ThemeColors
}
