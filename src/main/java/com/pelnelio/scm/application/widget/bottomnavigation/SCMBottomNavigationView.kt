/*
 * Lays out a horizontal bar with one NavItemView cell for each NavItemData, each cell being the
 * bar's measured width divided by the item count. setMenuItems clears all state and then calls
 * populateItems. That method builds the views, registers each item and view under the item's id,
 * and records the checked item as selectedItem. Widths are recomputed in onSizeChanged and,
 * through NavigationLayoutChangeListener, on layout changes. setCellWidth skips widths that have
 * not changed. setSelected moves the checked state between the registered views.
 */
package com.pelnelio.scm.application.widget.bottomnavigation

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.listeners.DispatchingClickListener
import app.listeners.NavItemData
import app.listeners.NavItemView
import app.listeners.NavigationLayoutChangeListener
import app.util2.ViewUtils
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class SCMBottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    interface ItemSelectionListener {
        fun onItemSelected(selectedItem: NavItemData): Boolean
        fun onItemReselected(selectedItem: NavItemData): Boolean
    }

    /**
     * width of each cell
     */
    var cellWidth = 0


    var selectedItem: NavItemData? = null

    private val clickListener: DispatchingClickListener

    /**
     * Starts at 1 and changes only when there are items, so computeCellWidth never divides by
     * zero. With an empty list it keeps its last value.
     */
    var itemCount = 1

    val menuItems = ArrayList<NavItemData>()

    /**
     * Keyed by NavItemData.id. Items with the same id overwrite each other, so only the last one's
     * view can be reached by id.
     */
    var itemsById: ConcurrentHashMap<String, NavItemData> = ConcurrentHashMap()

    var viewsById: ConcurrentHashMap<String, NavItemView> = ConcurrentHashMap()

    @set:JvmName("assignItemSelectionListener")
    var itemSelectionListener: ItemSelectionListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        clickListener = DispatchingClickListener(this, 0)
        val layoutDirectionMirroredBackground = R.attr.appBarColor
        val outValue = TypedValue()
        getContext().theme.resolveAttribute(layoutDirectionMirroredBackground, outValue, true)
        // Types 28 to 31 are the TypedValue color-integer types. Anything else, such as an
        // unresolved attribute, falls back to -0x1, which is 0xFFFFFFFF, opaque white.
        val backgroundColor = if (outValue.type in 28..31) outValue.data else -0x1
        setBackground(ColorDrawable(backgroundColor))
        setElevation(ViewUtils.dpToPx(16,context).toFloat())
        gravity = Gravity.CENTER_VERTICAL
        // menuItems is still empty here, so this only resets the width and clears child views.
        populateItems()
        addOnLayoutChangeListener(NavigationLayoutChangeListener(this))
    }

    fun populateItems() {
        // Computed before the views are made so each new cell gets the current width. Before the
        // first measure, measuredWidth and therefore the width are 0.
        computeCellWidth()
        // Only child views are removed here, not the id maps. setMenuItems clears those before
        // calling this.
        removeAllViews()
        menuItems.forEach { item: NavItemData ->
            var navItemView = NavItemView(context)
            var itemLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            navItemView.layoutParams = itemLayoutParams
            navItemView.itemData = item
            // Checkable follows enabled; the view is enabled only when the item is both visible
            // and enabled.
            navItemView.setCheckable(item.enabled)
            navItemView.isEnabled = item.visible && item.enabled
            navItemView.setChecked(item.checked)
            navItemView.setIcon(item.icon)
            navItemView.setTitle(item.label)
            navItemView.tag = item.id

            // If several items are checked, the last of them ends up as selectedItem.
            if (item.checked) {
                selectedItem = item
            }

            navItemView.setOnClickListener(clickListener)
            addView(navItemView)

            itemsById[item.id] = item
            viewsById[item.id] = navItemView
            setCellWidth(navItemView)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // the application instance must be set
        GlobalAccess.instance!!
        computeCellWidth()
        updateCellWidths()
    }

    /**
     * Ids with no view are ignored. The previous view is unchecked before the new one is checked,
     * so only one view stays checked. itemSelectionListener is not called here.
     */
    fun setSelected(itemId: String) {
        if (viewsById.get(itemId) == null) return
        var oldItemView: NavItemView? = null
        if (selectedItem != null) {
            oldItemView = viewsById[selectedItem!!.id]
        }
        oldItemView?.setChecked(false)
        viewsById[itemId]?.setChecked(true)
        selectedItem = itemsById[itemId]
    }

    private fun setCellWidth(view: View) {
        val params = view.layoutParams
        // The same width is not set again: new layout params request another layout pass, and this
        // runs on every layout of the bar (NavigationLayoutChangeListener), so the passes never ended.
        if (params.width == cellWidth) return
        params.width = cellWidth
        view.layoutParams = params
    }

    fun computeCellWidth() {
        if (menuItems.size > 0) {
            itemCount = menuItems.size
        }
        // Integer division, for example 1080 px over 4 items gives 270. 1080 over 7 gives 154,
        // leaving 2 px unassigned.
        cellWidth = measuredWidth / itemCount
    }

    fun updateCellWidths() {
        viewsById.forEach { (_, navItemView) ->
            setCellWidth(navItemView)
        }
    }

    fun setItemSelectionListener(listener: ItemSelectionListener?) {
        itemSelectionListener = listener
    }

    /**
     * The given items are copied into menuItems, so the caller's list is not kept.
     */
    fun setMenuItems(items: ArrayList<NavItemData>) {
        menuItems.clear()
        itemsById.clear()
        viewsById.clear()
        menuItems.addAll(items)
        populateItems()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
