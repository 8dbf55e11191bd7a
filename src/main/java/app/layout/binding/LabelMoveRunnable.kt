package app.layout.binding

import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * View binding of the choose-payment-method screen (the name its fragment uses): the root and the
 * views the fragment looks up and passes in.
 */
class LabelMoveRunnable(
    val root: CoordinatorLayout,
    val btnAddNewPaymentMethod: SCMTextView,
    val btnContinue: SCMButton,
    val btnManagePaymentMethod: SCMTextView,
    val llBottomView: LinearLayout,
    val paymentMethodContainer: ScrollView,
    val rcvPaymentMethod: RecyclerView
)
