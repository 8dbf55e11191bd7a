package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout maintenance_dialog: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class MaintenanceDialogBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val tvTC: SCMTextView
        get() = root.findViewById(R.id.tvTC)

    val tvPrivacyPolicy: SCMTextView
        get() = root.findViewById(R.id.tvPrivacyPolicy)

    val tvMaintenanceText: SCMTextView
        get() = root.findViewById(R.id.tvMaintenanceText)

    val tvCopyRight: SCMTextView
        get() = root.findViewById(R.id.tvCopyRight)

    /**
     * A fresh findViewById runs on each read, but it finds the same view each time, so a listener
     * set through one read stays on the view that later reads return.
     */
    val btnRetry: SCMButton
        get() = root.findViewById(R.id.btnRetry)

    val imgAppLogo: ImageView
        get() = root.findViewById(R.id.imgAppLogo)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MaintenanceDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MaintenanceDialogBinding {
            // With parent null, as the one-argument inflate passes, the root's layout_ attributes
            // are not turned into layout params.
            val view = inflater.inflate(R.layout.maintenance_dialog, parent, false)
            if (attachToParent) {
                // Only reached when the caller asks to attach; a null parent makes this a no-op.
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MaintenanceDialogBinding {
            return MaintenanceDialogBinding(view)
        }
    }
}
