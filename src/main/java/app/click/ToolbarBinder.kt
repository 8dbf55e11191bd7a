/*
 * Applies a ToolbarData description to the toolbar widgets, found either in the activity's own
 * content or under a given root view. Each apply method looks up the widgets by id and sets the
 * border, colours, accessibility and visibility of the left icon and the two headers. It then
 * rebuilds the right-icon row through RightIconItem.RightIconBinder and posts a follow-up task on
 * the app bar to run after it returns. applyTextColor and applyBackIconSize are helpers called on
 * the left icon once its colour and text are in place. Each call clears the right icons and resets
 * the search row to hidden, so applying data again replaces the earlier result rather than adding
 * to it.
 */
package app.click

import app.util2.ViewUtils

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import appearance.DarkModeState
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import com.google.android.material.appbar.AppBarLayout
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.appbar.tasks.ToolbarPostSearch
import app.ui2.ToolbarPostLayout
import androidx.core.content.ContextCompat
import text.StringUtils

object ToolbarBinder {
    fun applyToolbar(
        activity: Activity, toolbarData: ToolbarData
    ) {
        // Status bar styling gets the same background resource that the app bar is given further
        // down.
        PhoneFormatter.applyStatusBarStyle(activity, toolbarData.backgroundRes, toolbarData)

        // Every lookup is by id in the activity's content, and each result is used without a null
        // check, so the layout must contain all these ids.
        val llRightIcon = activity.findViewById<LinearLayout>(R.id.llRightIcon)
        val appBarLayout = activity.findViewById<AppBarLayout>(R.id.appBarLayout)
        val rlToolbarComponent = activity.findViewById<View>(R.id.rlToolbarComponent)
        val rlToolbarSearchComponent = activity.findViewById<View>(R.id.rlToolbarSearchComponent)
        val tvSearchCancelIcon = activity.findViewById<TextView>(R.id.tvSearchCancelIcon)
        val txtAutoComplete =
            activity.findViewById<AutoCompleteTextView>(R.id.txtAutoComplete)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // Bordered toolbars get a framed background and inset margins

        if(toolbarData.hasBorder){
            // The cast requires the component's parent to be a RelativeLayout. setMargins takes
            // pixels, so 20 and 10 are raw pixels, not dp.
            rlToolbarComponent.setBackgroundResource(R.drawable.toolbar_container_border_rectangle)
            val rlToolbarComponentParams =
                rlToolbarComponent.layoutParams as (RelativeLayout.LayoutParams)
            rlToolbarComponentParams.setMargins(20,10,20,10)
        }
        else{
            // Clearing the background and zeroing the margins removes a border left on these
            // reused views by an earlier call with hasBorder set.
            rlToolbarComponent.background = null
            val rlToolbarComponentParams =
                rlToolbarComponent.layoutParams as (RelativeLayout.LayoutParams)
            rlToolbarComponentParams.setMargins(0,0,0,0)
        }

        // This sets the starting state. inflateRightIcons may flip it afterwards for a searchable
        // icon that startsInSearch.
        rlToolbarComponent.visibility = View.VISIBLE
        rlToolbarSearchComponent.visibility = View.GONE

        appBarLayout.setBackgroundResource(toolbarData.backgroundRes)
        // The plain background is set first, then ViewUtils.setGradientBackground runs only when
        // headerColors is non-null.
        toolbarData.headerColors?.let { ViewUtils.setGradientBackground(appBarLayout, it) }
        appBarLayout.importantForAccessibility = toolbarData.toolbarImportance
        appBarLayout.contentDescription = toolbarData.toolbarDescription

        val tvLeftIcon = activity.findViewById<TextView>(R.id.tvLeftIcon)
        val tvLeftHeaderText = activity.findViewById<TextView>(R.id.tvLeftHeaderText)
        val tvCenterHeaderText = activity.findViewById<TextView>(R.id.tvCenterHeaderText)
        tvLeftIcon.textSize = toolbarData.leftIconTextSize.toFloat()

        tvLeftIcon.setTextColor(toolbarData.textColor)
        // applyTextColor compares the current colour, so the plain textColor must be set first.
        // With default ToolbarData in light mode, the icon starts in the secondary text colour,
        // matches, and becomes textColorBlack1, unless leftIconTintable is set.
        applyTextColor(arrayOf(tvLeftIcon), toolbarData)

        // headerTypeface defaults to a bundled font in ToolbarData, so this is skipped only when a
        // caller cleared it to null.
        if (toolbarData.headerTypeface != null) {
            tvLeftHeaderText.typeface = toolbarData.headerTypeface
        }
        // The headers, search text, search hint and cancel icon all take textColor unchanged; only
        // the left icon goes through applyTextColor.
        tvLeftHeaderText.setTextColor(toolbarData.textColor)
        tvCenterHeaderText.setTextColor(toolbarData.textColor)
        txtAutoComplete.setTextColor(toolbarData.textColor)
        txtAutoComplete.setHintTextColor(toolbarData.textColor)
        tvSearchCancelIcon.setTextColor(toolbarData.textColor)


        if (toolbarData.leftIconVisible) {
            tvLeftIcon.text = toolbarData.leftIconText
            // After the text size above and on the new text, so the back glyph ends up 24 even
            // when leftIconTextSize is different.
            applyBackIconSize(tvLeftIcon)
            tvLeftIcon.setOnClickListener(toolbarData.leftIconClickListener)
            tvLeftIcon.importantForAccessibility = toolbarData.leftIconImportance
            tvLeftIcon.contentDescription = toolbarData.leftIconDescription
            tvLeftIcon.visibility = View.VISIBLE
        } else {
            // Only the visibility changes here; the text, listener and description from an earlier
            // call stay on the view.
            tvLeftIcon.visibility = View.GONE
        }

        if (toolbarData.leftHeaderVisible) {
            tvLeftHeaderText.text = toolbarData.leftHeaderText
            tvLeftHeaderText.importantForAccessibility = toolbarData.leftHeaderImportance
            // The header text doubles as its content description, since there is no separate
            // accessibility text for the headers.
            tvLeftHeaderText.contentDescription = toolbarData.leftHeaderText
            tvLeftHeaderText.visibility = View.VISIBLE
        } else {
            tvLeftHeaderText.visibility = View.GONE
        }

        if (toolbarData.centerHeaderVisible) {
            tvCenterHeaderText.text = toolbarData.centerHeaderText
            tvCenterHeaderText.importantForAccessibility = toolbarData.centerHeaderImportance
            tvCenterHeaderText.contentDescription = toolbarData.centerHeaderText
            tvCenterHeaderText.visibility = View.VISIBLE
        } else {
            tvCenterHeaderText.visibility = View.GONE
        }


        // Clearing first keeps repeated calls from stacking icon cells, and it leaves the row
        // empty when rightIconsVisible is false.
        llRightIcon.removeAllViews()
        if (toolbarData.rightIconsVisible) {
            // inflateRightIcons also attaches the search cancel listener, so that listener is set
            // only on this branch. When several icons are searchable, the last one decides both
            // the search hint and which row starts visible.
            RightIconItem.RightIconBinder.inflateRightIcons(
                activity,
                llRightIcon,
                rlToolbarComponent,
                rlToolbarSearchComponent,
                tvSearchCancelIcon,
                txtAutoComplete,
                toolbarData
            )
            llRightIcon.visibility = View.VISIBLE
        } else {
            llRightIcon.visibility = View.GONE
        }
        toolbar.setOnClickListener(toolbarData.toolbarClickListener)

        // The task is posted rather than run directly, so it executes on the UI thread's queue
        // after this method has returned.
        appBarLayout.post(
            ToolbarPostLayout(
                appBarLayout,
                toolbarData,
                1
            )
        )

    }

    /**
     * Each view whose current colour equals the mode's default toolbar text colour is switched to
     * metricIconColor; white is the default in dark mode and the secondary text colour otherwise.
     * Views in any other colour are left alone. The left icon is skipped when leftIconTintable is
     * true, so a tintable icon keeps textColor.
     */
    fun applyTextColor(textViews: Array<TextView>, toolbarData: ToolbarData) {
        // Views still in the default toolbar text color take the icon color
        for (tv in textViews) {
            // DarkModeState is read at call time, so it must agree with the mode the ToolbarData
            // was built in for the default colours to match.
            if (DarkModeState.enabled) {
                if(tv.id != R.id.tvLeftIcon || !toolbarData.leftIconTintable){
                    // The test is exact equality of colour ints resolved from the application
                    // context, so a colour that differs only in alpha does not match.
                    if (tv.currentTextColor == ContextCompat.getColor(
                            GlobalAccess.getContext(),
                            R.color.white
                        )
                    ) {
                        tv.setTextColor(toolbarData.metricIconColor)
                    }
                }

            } else {
                if(tv.id != R.id.tvLeftIcon || !toolbarData.leftIconTintable){
                    if (tv.currentTextColor == ContextCompat.getColor(
                            GlobalAccess.getContext(),
                            R.color.new_secondary_text_color
                        )
                    ) {
                        tv.setTextColor(toolbarData.metricIconColor)
                    }
                }

            }
        }
    }

    /**
     * Runs the same steps as applyToolbar, but every widget is looked up under view, for a toolbar
     * inside an inflated layout. The activity is still used for status bar styling and for the
     * right icons' inflater and search listeners. The posted task is ToolbarPostSearch instead of
     * ToolbarPostLayout.
     */
    fun applyToolbarToView(
        activity: Activity, toolbarData: ToolbarData,view:View
    ) {
        PhoneFormatter.applyStatusBarStyle(activity, toolbarData.backgroundRes, toolbarData)

        // Scoping the lookups to view lets a screen with several toolbar layouts bind just this
        // one. All the ids must exist under view.
        val llRightIcon = view.findViewById<LinearLayout>(R.id.llRightIcon)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        val rlToolbarComponent = view.findViewById<View>(R.id.rlToolbarComponent)
        val rlToolbarSearchComponent = view.findViewById<View>(R.id.rlToolbarSearchComponent)
        val tvSearchCancelIcon = view.findViewById<TextView>(R.id.tvSearchCancelIcon)
        val txtAutoComplete =
            view.findViewById<AutoCompleteTextView>(R.id.txtAutoComplete)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // Bordered toolbars get a framed background and inset margins

        if(toolbarData.hasBorder){
            rlToolbarComponent.setBackgroundResource(R.drawable.toolbar_container_border_rectangle)
            val rlToolbarComponentParams =
                rlToolbarComponent.layoutParams as (RelativeLayout.LayoutParams)
            // Here it is 10 pixels on every side, against 20 horizontal and 10 vertical in
            // applyToolbar.
            rlToolbarComponentParams.setMargins(10,10,10,10)
        }
        else{
            rlToolbarComponent.background = null
            val rlToolbarComponentParams =
                rlToolbarComponent.layoutParams as (RelativeLayout.LayoutParams)
            rlToolbarComponentParams.setMargins(0,0,0,0)
        }

        rlToolbarComponent.visibility = View.VISIBLE
        rlToolbarSearchComponent.visibility = View.GONE

        appBarLayout.setBackgroundResource(toolbarData.backgroundRes)
        toolbarData.headerColors?.let { ViewUtils.setGradientBackground(appBarLayout, it) }
        appBarLayout.importantForAccessibility = toolbarData.toolbarImportance
        appBarLayout.contentDescription = toolbarData.toolbarDescription

        val tvLeftIcon = view.findViewById<TextView>(R.id.tvLeftIcon)
        val tvLeftHeaderText = view.findViewById<TextView>(R.id.tvLeftHeaderText)
        val tvCenterHeaderText = view.findViewById<TextView>(R.id.tvCenterHeaderText)
        tvLeftIcon.textSize = toolbarData.leftIconTextSize.toFloat()

        tvLeftIcon.setTextColor(toolbarData.textColor)
        applyTextColor(arrayOf(tvLeftIcon), toolbarData)

        if (toolbarData.headerTypeface != null) {
            tvLeftHeaderText.typeface = toolbarData.headerTypeface
        }
        tvLeftHeaderText.setTextColor(toolbarData.textColor)
        tvCenterHeaderText.setTextColor(toolbarData.textColor)
        txtAutoComplete.setTextColor(toolbarData.textColor)
        txtAutoComplete.setHintTextColor(toolbarData.textColor)
        tvSearchCancelIcon.setTextColor(toolbarData.textColor)


        if (toolbarData.leftIconVisible) {
            tvLeftIcon.text = toolbarData.leftIconText
            // After the text size above and on the new text, so the back glyph ends up 24 even
            // when leftIconTextSize is different.
            applyBackIconSize(tvLeftIcon)
            tvLeftIcon.setOnClickListener(toolbarData.leftIconClickListener)
            tvLeftIcon.importantForAccessibility = toolbarData.leftIconImportance
            tvLeftIcon.contentDescription = toolbarData.leftIconDescription
            tvLeftIcon.visibility = View.VISIBLE
        } else {
            tvLeftIcon.visibility = View.GONE
        }

        if (toolbarData.leftHeaderVisible) {
            tvLeftHeaderText.text = toolbarData.leftHeaderText
            tvLeftHeaderText.importantForAccessibility = toolbarData.leftHeaderImportance
            tvLeftHeaderText.contentDescription = toolbarData.leftHeaderText
            tvLeftHeaderText.visibility = View.VISIBLE
        } else {
            tvLeftHeaderText.visibility = View.GONE
        }

        if (toolbarData.centerHeaderVisible) {
            tvCenterHeaderText.text = toolbarData.centerHeaderText
            tvCenterHeaderText.importantForAccessibility = toolbarData.centerHeaderImportance
            tvCenterHeaderText.contentDescription = toolbarData.centerHeaderText
            tvCenterHeaderText.visibility = View.VISIBLE
        } else {
            tvCenterHeaderText.visibility = View.GONE
        }

        llRightIcon.removeAllViews()
        if (toolbarData.rightIconsVisible) {
            RightIconItem.RightIconBinder.inflateRightIcons(
                activity,
                llRightIcon,
                rlToolbarComponent,
                rlToolbarSearchComponent,
                tvSearchCancelIcon,
                txtAutoComplete,
                toolbarData
            )
            llRightIcon.visibility = View.VISIBLE
        } else {
            llRightIcon.visibility = View.GONE
        }
        toolbar.setOnClickListener(toolbarData.toolbarClickListener)

        appBarLayout.post(
            ToolbarPostSearch(
                appBarLayout,
                toolbarData,
                1
            )
        )

    }

    /**
     * This must run after the icon text is assigned, because it reads the current text and
     * compares it with the back glyph string. Any other text keeps the size already set from
     * leftIconTextSize.
     */
    fun applyBackIconSize(tvLeftIcon: TextView) {
        // The back icon glyph always uses the fixed icon size
        val backText = GlobalAccess.getContext().resources
            .getString(R.string.sdge_icon_back)
        if (StringUtils.equalsIgnoreCase(
                tvLeftIcon.getText().toString(),
                backText,
                true
            )
        ) {
            // The int_24 integer resource is applied in sp by the textSize setter; it is the same
            // resource ToolbarData uses as the default leftIconTextSize.
            val size =
                SessionUtils.Helpers.getIntegerRes(R.integer.int_24)
                    .toFloat()
            tvLeftIcon.textSize = size

        }
    }

    /**
     * Callback for toolbar events, identified by an int eventType with an optional name and data
     * string.
     */
    interface ToolbarListener {
        companion object {
            val DEFAULT_EVENT : Int = 0;
        }
        fun onEvent(eventType:Int,eventName:String?=null,data:String?=null)

        /** onEvent under the name the message detail's request-status branch calls. */
        fun onAction(eventType: Int, eventName: String?, data: String?) = onEvent(eventType, eventName, data)

    }



}
