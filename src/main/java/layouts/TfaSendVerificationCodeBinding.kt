package layouts

import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * View binding of layout tfa_send_verification_code_fragment, assembled by
 * TfaSendVerificationCodeFragment.onCreateView.
 */
class TfaSendVerificationCodeBinding(
    val root: CoordinatorLayout,
    val btnVerify: SCMButton,
    val iconSelectMethod: IconTextView,
    val itemContainerEmail: ConstraintLayout,
    val itemContainerMobile: ConstraintLayout,
    val llContainerLayout: LinearLayout,
    val rbEmail: SCMRadioButton,
    val rbMobile: SCMRadioButton,
    val rbOptionEmail: SCMRadioButton,
    val rbOptionMobile: SCMRadioButton,
    val segmentGroup: RadioGroup,
    val tvOptionTitleEmail: SCMTextView,
    val tvOptionTitleMobile: SCMTextView,
    val tvSubtitleEmail: SCMTextView,
    val tvSubtitleMobile: SCMTextView,
    val txtSelectMethod: SCMTextView
)
