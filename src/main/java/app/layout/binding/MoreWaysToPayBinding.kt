/*
 * Holds the pay-now row and its label from an included block. Unlike most bindings here, bind
 * looks both views up once and keeps them, so later reads do no search.
 */
package app.layout.binding

import android.view.View
import android.widget.RelativeLayout
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of the included "more ways to pay" block: its root, the pay-now row and its label.
 */
class MoreWaysToPayBinding(
    val root: View,
    val rlLayoutPayNow: RelativeLayout,
    val txtPayNow: SCMTextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): MoreWaysToPayBinding {
            // The view passed in must be the include root, since both ids are searched below it.
            return MoreWaysToPayBinding(
                view,
                view.findViewById(R.id.rlLayoutPayNow),
                view.findViewById(R.id.txtPayNow)
            )
        }
    }
}
