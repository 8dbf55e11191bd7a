package app.click

import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelnelio.sdgeemr.R
import android.app.Activity

/**
 * A single right-hand toolbar icon. It is drawn as text, usually an icon-font glyph, with optional
 * toggle or search behaviour.
 */
class RightIconItem(
    rightIconText: String,
    val clickListener: View.OnClickListener?,
    val importance: Int,
    rightIconAccessibilityText: String,
    val textSize: Int
) {
    /** The same icon with the argument names the message screens use: label is the accessibility text, id the importance. */
    constructor(label: String, id: Int, text: String, listener: View.OnClickListener?, size: Int) :
        this(text, listener, id, label, size)

    object RightIconBinder {
        /**
         * The item must not be null, or the !! throws. A null text clears the view's text.
         */
        fun bindRightIcon(tvRightIcon: TextView, item: RightIconItem?) {
            tvRightIcon.text = item?.text
            tvRightIcon.importantForAccessibility = item!!.importance
            tvRightIcon.contentDescription = item.accessibilityText
            tvRightIcon.textSize = item.textSize.toFloat()
        }

        /**
         * Adds one cell to llRightIcon for each item in rightIcons. Each icon is exactly one of
         * three kinds: toggleable, searchable or plain click. A null or empty list adds nothing,
         * but the cancel listener is still wired up.
         */
        fun inflateRightIcons(
            activity: Activity,
            llRightIcon: LinearLayout,
            rlToolbarComponent: View,
            rlToolbarSearchComponent: View, tvSearchCancelIcon: TextView,
            txtAutoComplete: AutoCompleteTextView,
            toolbarData: ToolbarData
        ) {
            val inflater = LayoutInflater.from(
                activity
            )

            if (toolbarData.rightIcons != null && toolbarData.rightIcons!!.size > 0) {
                for (i in 0 until toolbarData.rightIcons!!.size) {
                    // The cell is inflated without a parent, so layout params from its root are
                    // dropped until addView applies the defaults for a LinearLayout.
                    val rightIconView = inflater.inflate(
                        R.layout.tool_bar_right_icon_cell,
                        null
                    )
                    val tvRightIcon =
                        rightIconView.findViewById<TextView>(R.id.tvRightIcon)
                    tvRightIcon.setTextColor(toolbarData.textColor)

                    // A toggleable icon never opens search, even when searchable is also set.
                    if (toolbarData.rightIcons!![i].toggleable) { //handle toggleable icons

                        tvRightIcon.setOnClickListener(
                            RightIconClickListener(toolbarData, i, tvRightIcon)
                        )

                        //set the original RightIconItem to the incoming view;
                        var item :RightIconItem? = toolbarData.rightIcons!!.get(i)
                        if(item!!.toggled){//the initial item is toggled
                           // This shows the toggled look from the start. A null toggledIcon makes
                           // bindRightIcon throw.
                           item = item.toggledIcon
                        }
                        bindRightIcon(tvRightIcon, item)
                    } else {//if its not a toggle, its either a click listener or openable search view item
                        bindRightIcon(tvRightIcon, toolbarData.rightIcons!!.get(i))
                        if (toolbarData.rightIcons!!.get(i)!!.searchable) {
                            // Every searchable icon writes the hint into the same field, so the
                            // last searchable icon's hint wins.
                            txtAutoComplete.setHint(toolbarData.rightIcons!!.get(i)!!.hint)
                            tvRightIcon.setOnClickListener(
                                SearchOpenClickListener(
                                    txtAutoComplete, activity,
                                    rlToolbarComponent, rlToolbarSearchComponent
                                )
                            )
                            // This overrides the search-hidden default set earlier in
                            // applyToolbar. When several icons are searchable, the last one
                            // decides.
                            if (toolbarData.rightIcons!!.get(i)!!.startsInSearch) {
                                //starts directly in search
                                rlToolbarComponent.visibility = View.GONE
                                rlToolbarSearchComponent.visibility = View.VISIBLE

                            } else { //normal mode showing toolbar with search icon click only
                                rlToolbarComponent.visibility = View.VISIBLE
                                rlToolbarSearchComponent.visibility = View.GONE

                            }

                        } else {
                            tvRightIcon.setOnClickListener(
                                toolbarData.rightIcons!!.get(i)!!.clickListener
                            )
                        }
                    }
                    llRightIcon.addView(rightIconView)
                }
            }
            tvSearchCancelIcon.setOnClickListener(
                SearchCancelClickListener(
                    txtAutoComplete, activity, rlToolbarComponent,
                    rlToolbarSearchComponent
                )
            )
        }
    }

    val text: String

    /**
     * Item shown in place of this one while it is toggled
     */
    var toggledIcon: RightIconItem? = null

    /**
     * Clicking the icon switches between this item and [toggledIcon]
     */
    var toggleable = false

    /**
     * True while [toggledIcon] is shown
     */
    var toggled = false

    /**
     * Set when the icon opens the search view in the toolbar
     */
    var searchable = false

    /**
     * Set when the toolbar starts with the search view open
     */
    var startsInSearch = false

    val accessibilityText: String

    /**
     * Hint shown in the search field
     */
    var hint: String

    /**
     * hint starts empty, and the toggle and search flags start false. Callers set them after
     * construction.
     */
    init {
        this.text = rightIconText
        this.accessibilityText = rightIconAccessibilityText
        hint = ""
    }
}
