package databinding

import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText

/**
 * View binding of layout login_help_fragment, assembled by LoginHelpFragment.onCreateView.
 */
class LoginHelpFragmentBinding(
    val root: ConstraintLayout,
    val btnSubmit: SCMButton,
    val eltEmailUsername: ExSCMEditText,
    val eltPhoneUsername: ExSCMEditText,
    val eltZipCode: ExSCMEditText,
    val llHowToReceiveEmailInstruction: LinearLayout,
    val rbEmail: SCMRadioButton,
    val rbText: SCMRadioButton,
    val rbUsernameEmail: SCMRadioButton,
    val rbUsernameText: SCMRadioButton,
    val rgResetMode: RadioGroup,
    val rgUsernameResetMode: RadioGroup,
    val txtEnterYourUsername: SCMTextView,
    val txtForgotUsernameLink: SCMTextView,
    val txtHowToReceivePasswordInstruction: SCMTextView,
    val txtLoginHelpDescriptionText: SCMTextView
)
