/*
 * Wraps an inflated preference_listitem_dialog tree with three channel rows (e-mail, text message
 * and phone), plus alert texts, label texts and a save button. Each row has a row layout, a check
 * box and a value text. All getters search below root on each read. textCheckBox and callCheckBox
 * read the same ids as chkTextMessage and chkPhone, so each pair names one view; the e-mail check
 * box has only its one name.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout preference_listitem_dialog: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class PreferenceListitemDialogBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val tvsubtitle: SCMTextView
        get() = root.findViewById(R.id.tvsubtitle)

    val chkEmailAddress: CheckBox
        get() = root.findViewById(R.id.chkEmailAddress)

    val rlEmail: RelativeLayout
        get() = root.findViewById(R.id.rlEmail)

    val chkTextMessage: CheckBox
        get() = root.findViewById(R.id.chkTextMessage)

    val eltTextMessage: SCMTextView
        get() = root.findViewById(R.id.eltTextMessage)

    val eltEmailAddress: SCMTextView
        get() = root.findViewById(R.id.eltEmailAddress)

    val chkPhone: CheckBox
        get() = root.findViewById(R.id.chkPhone)

    val eltPhone: SCMTextView
        get() = root.findViewById(R.id.eltPhone)

    val rlPhone: RelativeLayout
        get() = root.findViewById(R.id.rlPhone)

    val rlTextMessage: RelativeLayout
        get() = root.findViewById(R.id.rlTextMessage)

    val btnSave: SCMButton
        get() = root.findViewById(R.id.btnSave)

    /**
     * The three alert fields use ids of their own, apart from the row value texts, so setting one
     * leaves eltEmailAddress, eltTextMessage and eltPhone untouched.
     */
    val emailAlert: SCMTextView
        get() = root.findViewById(R.id.emailAlert)

    val textAlert: SCMTextView
        get() = root.findViewById(R.id.textAlert)

    val callAlert: SCMTextView
        get() = root.findViewById(R.id.callAlert)


    /**
     * These label fields also read distinct ids of their own, not the alert or value texts above.
     */
    val emailText: SCMTextView
        get() = root.findViewById(R.id.emailText)

    val ivrPhoneText: SCMTextView
        get() = root.findViewById(R.id.ivrPhoneText)

    val phoneText: SCMTextView
        get() = root.findViewById(R.id.phoneText)

    /**
     * For example, after textCheckBox.isChecked = true, chkTextMessage.isChecked reads true, since
     * both find the view under chkTextMessage.
     */
    val textCheckBox: CheckBox
        get() = root.findViewById(R.id.chkTextMessage)

    val callCheckBox: CheckBox
        get() = root.findViewById(R.id.chkPhone)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PreferenceListitemDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PreferenceListitemDialogBinding {
            // False keeps the returned view the dialog root, and a null parent leaves the root's
            // layout_ attributes unapplied.
            val view = inflater.inflate(R.layout.preference_listitem_dialog, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PreferenceListitemDialogBinding {
            return PreferenceListitemDialogBinding(view)
        }
    }
}
