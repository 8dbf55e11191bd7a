/*
 * Gives the app settings screen a SwitchCompat and the location sharing row, each resolved from
 * root on every read, so the binding never holds a view itself. inflate builds
 * fragment_app_settings and attaches it by hand when asked, and bind wraps the view without
 * checks.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_app_settings: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentAppSettingsBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * Only the switch view is returned; its checked state lives in the view and is not mirrored
     * here.
     */
    val btnTouchIdSwitch: SwitchCompat
        get() = root.findViewById(R.id.btnTouchIdSwitch)

    val rlLocationSharing: RelativeLayout
        get() = root.findViewById(R.id.rlLocationSharing)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentAppSettingsBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAppSettingsBinding {
            // Built detached, then added to parent only when attachToParent is true and parent is
            // not null.
            val view = inflater.inflate(R.layout.fragment_app_settings, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentAppSettingsBinding {
            return FragmentAppSettingsBinding(view)
        }
    }
}
