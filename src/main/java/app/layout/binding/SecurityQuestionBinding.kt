/*
 * Holds the views of the security_question screen, each looked up once when the binding is built
 * rather than on every read. inflate creates the view tree and hands it to bind, which finds each
 * id below the root and wraps included blocks in nested bindings: EnrolledBindingBinding for the
 * enrolment summary, and HeaderImagesBinding and BlockBinding for blocks kept only as roots. The
 * secondary constructor runs the same lookups from root alone. Every field is non-null, so a
 * layout lacking one of these ids fails while the binding is being built, not later when a screen
 * reads the field.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout security_question: the root and one field per view its screens use.
 */
class SecurityQuestionBinding(
    @get:JvmName("rootView") val root: View,
    val eltSecurityQuestion: ExSCMEditText,
    val eltSecurityQuestionValue: ExSCMEditText,
    val btnCancel: SCMButton,
    val btnSubmit: SCMButton,
    val imageListBinding: HeaderImagesBinding,
    val emptyStateBinding: BlockBinding,
    val enrolledBinding: EnrolledBindingBinding,
    val progressBar: ProgressBar
) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are found again
     * below root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(
                root,
                root.findViewById(R.id.eltSecurityQuestion),
                root.findViewById(R.id.eltSecurityQuestionValue),
                root.findViewById(R.id.btnCancel),
                root.findViewById(R.id.btnSubmit),
                HeaderImagesBinding(root.findViewById(R.id.imageListBinding)),
                BlockBinding(root.findViewById(R.id.emptyStateBinding)),
                EnrolledBindingBinding.bind(root.findViewById(R.id.enrolledBinding)),
                root.findViewById(R.id.progressBar)
    )

    /**
     * The included block enrolledBinding.
     */
    class EnrolledBindingBinding(
        val root: View,
        val tvEdit: SCMTextView,
        val tvUnEnroll: SCMTextView,
        val nextPaymentInfo: BlockBinding,
        val paymentAmountInfo: BlockBinding,
        val paymentModeInfo: BlockBinding,
        val editUnEnrollButtonLayout: LinearLayout
    ) {
        companion object {
            @JvmStatic
            fun bind(view: View): EnrolledBindingBinding {
                // Searches below the included block's own root, so these ids are matched only
                // inside that block and not elsewhere in the screen.
                return EnrolledBindingBinding(
                view,
                view.findViewById(R.id.tvEdit),
                view.findViewById(R.id.tvUnEnroll),
                BlockBinding(view.findViewById(R.id.nextPaymentInfo)),
                BlockBinding(view.findViewById(R.id.paymentAmountInfo)),
                BlockBinding(view.findViewById(R.id.paymentModeInfo)),
                view.findViewById(R.id.editUnEnrollButtonLayout)
                )
            }
        }
    }

    /**
     * An included block that its screens use only through its root.
     */
    class BlockBinding(val root: View)

    /**
     * The included header of images.
     */
    class HeaderImagesBinding(val root: View) {
        /**
         * Resolved once, when the header binding is built, so a header without this id fails at
         * construction.
         */
        val ccaImagesHeaderLayout: View = root.findViewById(R.id.ccaImagesHeaderLayout)
    }

    /**
     * The root, for callers that ask for it by its getter name.
     */
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SecurityQuestionBinding {
            // Inflates with no parent, so the root gets no layout params from a container until
            // some container adds it.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SecurityQuestionBinding {
            // Passes parent but never lets the inflater attach, so the root gets layout params
            // from that parent while attaching stays a separate step below.
            val view = inflater.inflate(R.layout.security_question, parent, false)
            if (attachToParent) {
                // With a null parent nothing is attached, even when attachToParent is true, and no
                // error is raised.
                parent?.addView(view)
            }
            // Both inflate paths end in bind, so an inflated binding and one bound to an existing
            // view resolve exactly the same ids.
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SecurityQuestionBinding {
            return SecurityQuestionBinding(
                view,
                view.findViewById(R.id.eltSecurityQuestion),
                view.findViewById(R.id.eltSecurityQuestionValue),
                view.findViewById(R.id.btnCancel),
                view.findViewById(R.id.btnSubmit),
                HeaderImagesBinding(view.findViewById(R.id.imageListBinding)),
                BlockBinding(view.findViewById(R.id.emptyStateBinding)),
                EnrolledBindingBinding.bind(view.findViewById(R.id.enrolledBinding)),
                view.findViewById(R.id.progressBar)
            )
        }
    }
}
