/*
 * Wraps an inflated fragment_guest_user tree under the class name ReloadAction. It holds two
 * invite buttons, the guest list and two constraint blocks, each looked up below root on every
 * read. inflate builds the tree and calls bind, which keeps root only; unlike most bindings here,
 * there is no vararg constructor.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_guest_user (GuestUserFragment): the root and one field per view
 * the screen uses. Each field is looked up below root when read.
 */
class ReloadAction(val root: View) {

    val btnInviteUser: SCMButton
        get() = root.findViewById(R.id.btnInviteUser)

    val btnInvite: SCMButton
        get() = root.findViewById(R.id.btnInvite)

    /**
     * This field and the two constraint blocks are nullable, so they return null when their id is
     * absent below root and callers must handle that; the two buttons are typed non-null.
     */
    val rcvGuestUser: RecyclerView?
        get() = root.findViewById(R.id.rcvGuestUser)

    val clNoGuestUsers: ConstraintLayout?
        get() = root.findViewById(R.id.clNoGuestUsers)

    val clGuestUsers: ConstraintLayout?
        get() = root.findViewById(R.id.clGuestUsers)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ReloadAction {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReloadAction {
            // False makes the inflater return the fragment root rather than parent, and a true
            // attachToParent adds it below.
            val view = inflater.inflate(R.layout.fragment_guest_user, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ReloadAction {
            return ReloadAction(view)
        }
    }
}
