/*
 * Wraps an inflated power_your_drive tree: the access code list, the site access code layout and
 * the close account text, each found below root on every read. inflate builds the tree and calls
 * bind, which only keeps root; the vararg constructor drops its views.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout power_your_drive: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class PowerYourDriveBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * The RecyclerView is returned as found; setting its adapter and layout manager is left to the
     * caller.
     */
    val rcvAccessCodeList: RecyclerView
        get() = root.findViewById(R.id.rcvAccessCodeList)

    /**
     * The Kotlin names drop the underscores of the ids site_access_code_layout and
     * close_account_tv, while the R.id names keep them.
     */
    val siteAccessCodeLayout: RelativeLayout
        get() = root.findViewById(R.id.site_access_code_layout)

    val closeAccountTv: SCMTextView
        get() = root.findViewById(R.id.close_account_tv)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PowerYourDriveBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PowerYourDriveBinding {
            // False makes the inflater return this layout's root, not parent, which bind then
            // wraps.
            val view = inflater.inflate(R.layout.power_your_drive, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PowerYourDriveBinding {
            return PowerYourDriveBinding(view)
        }
    }
}
