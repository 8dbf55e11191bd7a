package databinding

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView

/**
 * View binding of layout registration_step1_fragment, assembled by RegistrationStep1Fragment.onCreateView.
 */
class RegistrationStep1FragmentBinding(
    val root: CoordinatorLayout,
    val btnVerify: SCMButton,
    val eltFirstOrCompanyName: ExSCMEditText,
    val eltLastName: ExSCMEditText,
    val eltVerifyBy: ExSCMTextView,
    val eltVerifyByInformation: ExSCMEditText,
    val txtHeaderTitle: SCMTextView,
    val txtYourInformation: SCMTextView
)
