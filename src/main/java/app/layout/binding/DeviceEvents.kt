/*
 * Binds fragment_usage with no secondary constructor and no bind method. inflate is the only
 * factory, and it builds DeviceEvents directly from the inflated view. Properties are resolved
 * below root on each read.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_usage (the usage tab host): the meter row, the tab strip and the
 * container of the open tab.
 */
class DeviceEvents(val root: View) {
    val rlSelectedMeter: RelativeLayout
        get() = root.findViewById(R.id.rlSelectedMeter)

    val txtSelectedMeter: TextView
        get() = root.findViewById(R.id.txtSelectedMeter)

    /**
     * Declared nullable, so a tree without tlUsage yields null here, and callers have to check for
     * it before use.
     */
    val tlUsage: TabLayout?
        get() = root.findViewById(R.id.tlUsage)

    val fragmentContainer: FrameLayout
        get() = root.findViewById(R.id.fragmentContainer)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DeviceEvents {
            // The layout is inflated detached and added by hand only when attachToParent is true
            // and parent is not null.
            val view = inflater.inflate(R.layout.fragment_usage, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return DeviceEvents(view)
        }
    }
}
