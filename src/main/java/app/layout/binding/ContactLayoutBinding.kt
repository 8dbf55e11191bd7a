/*
 * Holds a root and a RecyclerView that are both fixed when the object is built, unlike the
 * bindings that look everything up on read. The four-argument constructor also sets button and
 * container. inflate and bind build a binding from contact_layout that has only the root and the
 * list. bind fails at once with a NullPointerException naming the id when recyclerView is absent.
 * The emptyView and progress properties are still looked up below root on each read.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R

/**
 * One binding class for two layouts, each with a list:
 * - fragment_manage_payment_method: a CoordinatorLayout root (also the snackbar container), the
 *   add button and the list of payment methods;
 * - contact_layout (inflate): the media picker's grid, a root holding recyclerView.
 */
class ContactLayoutBinding private constructor(val root: View, val recyclerView: RecyclerView) {
    /**
     * button and container are set only by the four-argument constructor. On a binding made by
     * bind or inflate they stay unset, and reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var button: SCMButton
        private set
    lateinit var container: CoordinatorLayout
        private set

    constructor(root: CoordinatorLayout, button: SCMButton, container: CoordinatorLayout, recyclerView: RecyclerView) :
        this(root as View, recyclerView) {
        this.button = button
        this.container = container
    }

    /**
     * The media picker's empty view, progress views (folder list and media grid).
     */
    val emptyView: View
        get() = root.findViewById(R.id.emptyView)

    val progressWheel: View
        get() = root.findViewById(R.id.progressWheel)

    val progressView: View
        get() = root.findViewById(R.id.progressView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactLayoutBinding {
            val view = inflater.inflate(R.layout.contact_layout, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        /**
         * Binds contact_layout: only the root and the list are kept.
         */
        @JvmStatic
        fun bind(view: View): ContactLayoutBinding {
            // The resource name in the message lets a crash report show which id was missing; the
            // lookup runs once here, not on every read.
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
            return ContactLayoutBinding(view, recyclerView)
        }
    }
}
