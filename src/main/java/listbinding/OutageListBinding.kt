package listbinding

import android.view.View
import android.widget.RelativeLayout
import com.pelnelio.scm.application.widget.SCMButton

/**
 * The views of outage_list_fragment: the root, the "report outage" button and the outage list.
 */
class OutageListBinding(
    val root: RelativeLayout,
    val button: SCMButton,
    val recycler: View
)
