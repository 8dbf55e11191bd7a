/*
 * Holds what ToolbarBinder needs to draw a toolbar: background, colours, which parts are visible,
 * left icon, headers, right icons and accessibility settings. The init block fills defaults from
 * the dark-mode state and the application context, so an instance must be built after that context
 * exists and in the mode it will be shown in. setLeftIcon, setCenterHeader and addRightIcon turn
 * on their part's visibility flag, and every setter returns this for chaining before the data goes
 * to applyToolbar or applyToolbarToView.
 */
package app.click

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import appearance.DarkModeState
import app.misc.CursorCountMapper
import app.util2.SessionUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R

class ToolbarData @JvmOverloads constructor(
){
    @JvmField
    var margin: Float = 0f
    /**
     * A resource id, not a colour int; it goes to setBackgroundResource and to the status bar
     * styling.
     */
    @JvmField
    var backgroundRes: Int
    /**
     * A resolved colour int. If it is set to anything other than the mode's default,
     * applyTextColor no longer switches the left icon to metricIconColor.
     */
    var textColor: Int
    var leftIconVisible = false
    var leftHeaderVisible = false
    var centerHeaderVisible = false
    var rightIconsVisible = false
    var hasBorder = false
    var metricIconColor :Int
    /**
     * Null until addRightIcon; inflateRightIcons skips a null or empty list.
     */
    var rightIcons: ArrayList<RightIconItem>? = null

    /** Start and end colours of a gradient drawn behind the toolbar (the CCA sub-header's), or null. */
    var headerColors: Pair<String, String>? = null



    /**
     * Replaces every left icon setting at once. The defaults equal the init values, so passing
     * only text gives an icon that is not important for accessibility, has an empty description
     * and uses int_24 size.
     */
    fun setLeftIcon(
        text: String?,
        clickListener: View.OnClickListener? = null,
        importance : Int = View.IMPORTANT_FOR_ACCESSIBILITY_NO,
        leftIconAccessibilityText:String="",
        textSize :  Int = SessionUtils.Helpers.getIntegerRes(R.integer.int_24)
    ): ToolbarData {
        leftIconVisible = true
        this.leftIconText = text
        leftIconClickListener = clickListener
        leftIconImportance = importance
        leftIconDescription = leftIconAccessibilityText
        leftIconTextSize = textSize
        return this
    }

    /**
     * The default here is YES, whereas init leaves the app bar at NO.
     */
    fun setToolbarAccessibility(toolBarAccessibilityText: String,importance: Int =View.IMPORTANT_FOR_ACCESSIBILITY_YES):ToolbarData{
        this.toolbarDescription = toolBarAccessibilityText
        this.toolbarImportance = importance
        return this
    }
    fun setCenterHeader(centerText:String,importance: Int = View.IMPORTANT_FOR_ACCESSIBILITY_NO):ToolbarData{
        centerHeaderVisible = true
        this.centerHeaderText = centerText
        this.centerHeaderImportance = importance
        return this
    }
    /**
     * The default dimension is cut to a whole number by toInt before being stored as a Float.
     */
    fun setMargin(amount:Float = CursorCountMapper.getDimensionValue(R.dimen.margin_8dp).toInt().toFloat()):ToolbarData{
        this.margin = amount
        return this
    }

    /**
     * The new item starts neither toggleable nor searchable, so inflateRightIcons binds its
     * listener directly to the icon.
     */
    fun addRightIcon(rightIconText: String, listener: View.OnClickListener?, importance: Int, rightIconAccessibilityText: String, textSize: Int): ToolbarData {
        rightIconsVisible = true
        this.rightIcons = ArrayList()
        rightIcons!!.add(RightIconItem(rightIconText,listener,importance,rightIconAccessibilityText,textSize))
        return this
    }

    var leftIconText : String?
    var leftIconClickListener: View.OnClickListener? = null
    var leftIconImportance = 0
    var leftIconDescription: String? = null
    var leftIconTextSize = 0

    /**
     * No method in this class sets leftHeaderVisible, so callers set that flag and this text
     * directly.
     */
    var leftHeaderText: String
    var headerTypeface: Typeface? = null
    var leftHeaderImportance = 0
    var centerHeaderText: String? = null
    var centerHeaderImportance = 0
    /**
     * When true, applyTextColor leaves the left icon in textColor.
     */
    @JvmField
    var leftIconTintable = false
    @JvmField
    var toolbarClickListener: View.OnClickListener? = null
    /**
     * Init runs after this initializer and sets NO, so the app bar stays out of accessibility
     * until setToolbarAccessibility is called.
     */
    var toolbarImportance : Int = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    var toolbarDescription: String? = null


    init {
        // Dark mode gives a black background with white text and icons; otherwise the background
        // is white, the text uses the secondary text colour and the icons use textColorBlack1.
        backgroundRes = if (DarkModeState.enabled) R.color.black else R.color.white
        textColor = if (DarkModeState.enabled) ContextCompat.getColor(
            GlobalAccess.getContext(),
            R.color.white
        ) else ContextCompat.getColor(
            GlobalAccess.getContext(),
            R.color.new_secondary_text_color
        )
        metricIconColor = if (DarkModeState.enabled) ContextCompat.getColor(
            GlobalAccess.getContext(),
            R.color.white
        ) else ContextCompat.getColor(
            GlobalAccess.getContext(),
            R.color.textColorBlack1
        )
        leftIconText = ""
        leftIconImportance = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        leftIconDescription = ""
        leftIconTextSize =
            SessionUtils.Helpers.getIntegerRes(R.integer.int_24)
        leftHeaderImportance = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        leftHeaderText = ""
        // Headers use this font unless a caller sets headerTypeface to null, in which case
        // ToolbarBinder keeps the view's own typeface.
        headerTypeface = ResourcesCompat.getFont(
            GlobalAccess.getContext(),
            R.font.interstate_bold
        )
        centerHeaderText = ""
        centerHeaderImportance = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        toolbarDescription = ""
        toolbarImportance = View.IMPORTANT_FOR_ACCESSIBILITY_NO

    }


}
