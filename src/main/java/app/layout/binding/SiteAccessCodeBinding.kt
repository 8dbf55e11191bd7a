/*
 * Wraps the site_access_code screen: the access code field, the site card, the next button and the
 * two header texts. Each property searches below root when read. cardView is a second name for
 * siteCodeCardview that runs the same lookup, so both return the same view. Nothing is cached, so
 * a view removed from the tree after binding makes its next read fail.
 */
package app.layout.binding

import com.pelnelio.scm.application.widget.SCMTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout site_access_code: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class SiteAccessCodeBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * The entered code lives only in this view's text; the binding keeps no copy of it.
     */
    val eltAccessCode: ExSCMEditText
        get() = root.findViewById(R.id.eltAccessCode)

    val siteCodeCardview: View
        get() = root.findViewById(R.id.siteCodeCardview)

    val nextButton: SCMButton
        get() = root.findViewById(R.id.nextButton)


    /** The site card (siteCodeCardview), as the site-details observer shows it. */
    val cardView: View
        get() = siteCodeCardview

    /**
     * Title and subtitle are separate text views, each found by its own id on every read.
     */
    val titleText: SCMTextView
        get() = root.findViewById(R.id.titleText)

    val subtitleText: SCMTextView
        get() = root.findViewById(R.id.subtitleText)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SiteAccessCodeBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SiteAccessCodeBinding {
            // Inflated against parent to get its layout params, but attached only by the explicit
            // addView.
            val view = inflater.inflate(R.layout.site_access_code, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SiteAccessCodeBinding {
            return SiteAccessCodeBinding(view)
        }
    }
}
