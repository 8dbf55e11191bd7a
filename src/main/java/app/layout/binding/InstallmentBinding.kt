/*
 * Gives typed access to the views of an inflated installment tree, each looked up below root on
 * every read. The stepper block is reached through a nested binding built anew on each read of
 * stepperIncludeLayout. Its own getters search only below the included view, so its ids need only
 * be unique inside that block. inflate builds the tree and hands it to bind; bind and both
 * constructors just keep root.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout installment: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class InstallmentBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * Each read finds the include root again and wraps it in a new binding; keeping the result
     * avoids repeating that search for every stepper field.
     */
    val stepperIncludeLayout: StepperIncludeLayoutBinding
        get() = StepperIncludeLayoutBinding.bind(root.findViewById(R.id.stepperIncludeLayout))

    /**
     * The included block stepperIncludeLayout.
     */
    class StepperIncludeLayoutBinding(val root: View) {
        val txtStepperTitle: SCMTextView
            get() = root.findViewById(R.id.txt_stepper_title)

        val stepper: SCMStepper
            get() = root.findViewById(R.id.stepper)

        companion object {
            @JvmStatic
            fun bind(view: View): StepperIncludeLayoutBinding {
                // Expects the root of the included block, not the installment root, since both ids
                // are searched below it.
                return StepperIncludeLayoutBinding(view)
            }
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): InstallmentBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InstallmentBinding {
            // False here makes the inflater return the installment root, which bind needs. Parent
            // only supplies layout params, and the add below does the attaching.
            val view = inflater.inflate(R.layout.installment, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): InstallmentBinding {
            return InstallmentBinding(view)
        }
    }
}
