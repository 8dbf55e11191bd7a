/*
 * Binds fragment_messaging, which holds vehicle entry fields, a message list, a message-type tab
 * bar, a no-data text and a bottom button bar. The plain fields repeat findViewById under root on
 * each read. The button bar goes through ButtonBarBinding.bindButtons and is then rewrapped in
 * ButtonBar, which reads its two buttons once, when it is built.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_messaging: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentMessagingBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val eltManufacture: ExSCMEditText
        get() = root.findViewById(R.id.eltManufacture)

    val eltModel: ExSCMEditText
        get() = root.findViewById(R.id.eltModel)

    val eltMakeYear: ExSCMEditText
        get() = root.findViewById(R.id.eltMakeYear)

    val eltLicensePlate: ExSCMEditText
        get() = root.findViewById(R.id.eltLicensePlate)

    /**
     * Each read of buttonBar creates a new ButtonBarBinding and ButtonBar, so the typed buttons
     * are taken from the tree as it is at that read.
     */
    val buttonBar: ButtonBar
        get() = ButtonBar(ButtonBarBinding.bindButtons(root.findViewById(R.id.buttonBar)))

    /** The bottom button bar with its buttons typed: view is the next button. */
    class ButtonBar(bar: ButtonBarBinding) {
        // The cast requires the bar's view to be an SCMButton; a view of any other class throws
        // ClassCastException when buttonBar is read.
        val view: SCMButton = bar.view as SCMButton
        val cancelButton: SCMButton = bar.cancelButton
    }

    val rcvMessages: RecyclerView
        get() = root.findViewById(R.id.rcvMessages)

    val tlMessageType: TabLayout
        get() = root.findViewById(R.id.tlMessageType)

    val txtNoDataFound: SCMTextView
        get() = root.findViewById(R.id.txtNoDataFound)


    /**
     * recyclerView is a list id separate from rcvMessages.
     */
    val recyclerView: RecyclerView
        get() = root.findViewById(R.id.recyclerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMessagingBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMessagingBinding {
            // Inflation uses parent only for layout params. Attaching happens through addView, and
            // only when it is requested.
            val view = inflater.inflate(R.layout.fragment_messaging, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentMessagingBinding {
            return FragmentMessagingBinding(view)
        }
    }
}
