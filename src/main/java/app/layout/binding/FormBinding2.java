package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;

/**
 * Keeps the container, the save button, two of the three checkboxes and all five inputs; the
 * icons, layouts and text views passed in are dropped.
 */
public final class FormBinding2 {
    public final CoordinatorLayout container;
    public final ExSCMEditText fifthInput;
    public final ExSCMEditText firstInput;
    public final SCMCheckBox firstCheckBox;
    public final ExSCMEditText fourthInput;
    public final ExSCMEditText secondInput;
    public final ExSCMEditText thirdInput;
    public final SCMCheckBox secondCheckBox;
    public final SCMButton saveButton;

    /**
     * Arguments are positional and several share a type, so swapping two ExSCMEditText or
     * SCMCheckBox arguments compiles but binds the wrong views.
     */
    public FormBinding2(CoordinatorLayout container,
                        SCMButton saveButton,
                        SCMCheckBox firstCheckBox,
                        SCMCheckBox secondCheckBox,
                        SCMCheckBox thirdCheckBox,
                        ExSCMEditText firstInput,
                        ExSCMEditText secondInput,
                        ExSCMEditText thirdInput,
                        ExSCMEditText fourthInput,
                        ExSCMEditText fifthInput,
                        IconTextView firstIcon,
                        IconTextView infoIcon,
                        IconTextView titleIcon,
                        RelativeLayout firstLayout,
                        RelativeLayout secondLayout,
                        RelativeLayout thirdLayout,
                        SCMTextView titleText,
                        SCMTextView firstSubtitle,
                        SCMTextView noteText) {
        this.container = container;
        this.saveButton = saveButton;
        // thirdCheckBox has no field and is not kept.
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
    }
}
