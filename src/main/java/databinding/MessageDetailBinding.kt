/*
 * Wraps the message detail layout: a web view, text fields for subject, sender, reference, topic
 * and date, and a progress view. inflate builds the tree and bind wraps one. Every property
 * repeats its findViewById below root on each read and keeps nothing between calls.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout message_detail: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class MessageDetailBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val webView: WebView
        get() = root.findViewById(R.id.webView)

    val tvMessageSubject: SCMTextView
        get() = root.findViewById(R.id.tvMessageSubject)

    val tvMailFrom: SCMTextView
        get() = root.findViewById(R.id.tvMailFrom)

    val tvMessageRefNumber: SCMTextView
        get() = root.findViewById(R.id.tvMessageRefNumber)

    val tvMessageTopic: SCMTextView
        get() = root.findViewById(R.id.tvMessageTopic)

    val tvMessageDate: SCMTextView
        get() = root.findViewById(R.id.tvMessageDate)


    /**
     * Typed only as View, so methods of a progress bar need a cast.
     */
    val progressBar: View
        get() = root.findViewById(R.id.progressBar)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MessageDetailBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageDetailBinding {
            // Inflated without attaching so the layout's own root is returned; addView attaches it
            // next only when asked and parent is non-null.
            val view = inflater.inflate(R.layout.message_detail, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MessageDetailBinding {
            return MessageDetailBinding(view)
        }
    }
}
