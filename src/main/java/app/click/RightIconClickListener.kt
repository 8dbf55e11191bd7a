package app.click

import android.view.View
import android.widget.TextView

/**
 * Flips the toggled flag of the icon at iconIndex and then redraws the view from either the base
 * item or its toggledIcon.
 */
class RightIconClickListener(
    private val toolbarData: ToolbarData,
    private val iconIndex: Int,
    private val iconView: TextView
) : View.OnClickListener {

    override fun onClick(v: View) {
        //toggle the flag
        toolbarData.rightIcons!!.get(iconIndex).toggled =
            !toolbarData.rightIcons!!.get(iconIndex).toggled

        //make the icon text, accessibility text, importance, textSize the same
        //as the toggledIcon RightIconItem or the base RightIconItem depending on toggle state
        var item :RightIconItem? = toolbarData.rightIcons!!.get(iconIndex)
        // If the item is toggled but has no toggledIcon, item becomes null and the !! on
        // importance below throws.
        if(item!!.toggled){
            item = item!!.toggledIcon
        }
        iconView.setText(item?.text)
        iconView.importantForAccessibility = item!!.importance
        iconView.contentDescription = item!!.accessibilityText
        iconView.textSize = item!!.textSize.toFloat()

        //pass the click on to the base item's own listener
        toolbarData.rightIcons!!.get(iconIndex).clickListener?.onClick(v)
    }

}
