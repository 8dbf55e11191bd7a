/*
 * Gives the browser layout's screens typed access to an account field, two buttons and the
 * emailAddress view, each found by id below root on every read. inflate creates the tree and hands
 * it to bind, which only wraps it.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout browser: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class BrowserBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val eltAccount: ExSCMEditText
        get() = root.findViewById(R.id.eltAccount)

    /**
     * btnNext and nextBtn are looked up by different ids, so they are two separate views, not one
     * view under two names.
     */
    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)

    val nextBtn: SCMButton
        get() = root.findViewById(R.id.nextBtn)

    /**
     * Typed as plain View, so callers must cast it to use anything beyond View.
     */
    val emailAddress: View
        get() = root.findViewById(R.id.emailAddress)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BrowserBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BrowserBinding {
            val view = inflater.inflate(R.layout.browser, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): BrowserBinding {
            return BrowserBinding(view)
        }
    }
}
