/*
 * Binds a contact step form with a CoordinatorLayout root: five text inputs (two e-mail addresses
 * and mobile, home and work phones), two check boxes and a next button. bind looks up each view in
 * turn and throws as soon as one is absent, then passes them to the constructor, which keeps the
 * root, the button, the two check boxes and the five inputs. The getters return the same fields
 * under layout-id names, so getEltMobilePhone reads thirdInput.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;

public final class FormBinding2 {
    public final CoordinatorLayout container;
    /**
     * Inputs are numbered in lookup order. First and second are the primary and secondary e-mail
     * fields, and third to fifth are the mobile, home and work phones.
     */
    public final ExSCMEditText fifthInput;
    public final ExSCMEditText firstInput;
    /**
     * Holds the chkEmail view; secondCheckBox holds chkText.
     */
    public final SCMCheckBox firstCheckBox;
    public final ExSCMEditText fourthInput;
    public final ExSCMEditText secondInput;
    public final ExSCMEditText thirdInput;
    public final SCMCheckBox secondCheckBox;
    /**
     * Holds the btnNext view.
     */
    public final SCMButton saveButton;

    /**
     * Of 19 arguments, the constructor keeps the root, the button, the first two check boxes and
     * the five inputs. thirdCheckBox, the three icons, the three layouts and the three texts are
     * not stored, and bind passes null for all ten.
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
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
    }

    /**
     * Binds layout registration_step4_fragment: a CoordinatorLayout root with the five contact
     * fields, the e-mail and text check boxes and the next button. The views the constructor drops
     * are not looked up.
     */
    public static FormBinding2 bind(View view) {
        // Each step sets id before the lookup so the throw right after it names that view. The
        // order (btnNext, chkEmail, chkText, then the five fields) decides which view is reported
        // when several are absent; for example, with both chkText and eltWorkPhone absent, the
        // message names chkText.
        int id;
        id = R.id.btnNext;
        SCMButton saveButton = ViewFinder.findChildViewById(view, id);
        if (saveButton == null) {
            // getResourceName gives the full resource name, including package and type, so the
            // message points at one exact view.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.chkEmail;
        SCMCheckBox firstCheckBox = ViewFinder.findChildViewById(view, id);
        if (firstCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.chkText;
        SCMCheckBox secondCheckBox = ViewFinder.findChildViewById(view, id);
        if (secondCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.eltPrimaryEmailAddress;
        ExSCMEditText firstInput = ViewFinder.findChildViewById(view, id);
        if (firstInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.eltSecondaryEmailAddress;
        ExSCMEditText secondInput = ViewFinder.findChildViewById(view, id);
        if (secondInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.eltMobilePhone;
        ExSCMEditText thirdInput = ViewFinder.findChildViewById(view, id);
        if (thirdInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.eltHomePhone;
        ExSCMEditText fourthInput = ViewFinder.findChildViewById(view, id);
        if (fourthInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.eltWorkPhone;
        ExSCMEditText fifthInput = ViewFinder.findChildViewById(view, id);
        if (fifthInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root must be a CoordinatorLayout or the cast throws ClassCastException. Every lookup
        // has passed its null check by this point, so none of the stored view fields is null.
        return new FormBinding2((CoordinatorLayout) view, saveButton, firstCheckBox, secondCheckBox, null,
                firstInput, secondInput, thirdInput, fourthInput, fifthInput, null, null, null, null, null, null,
                null, null, null);
    }

    /**
     * The root.
     */
    public CoordinatorLayout getRoot() {
        return container;
    }

    /**
     * The primary e-mail field.
     */
    public ExSCMEditText getEltPrimaryEmailAddress() {
        return firstInput;
    }

    /**
     * The secondary e-mail field.
     */
    public ExSCMEditText getEltSecondaryEmailAddress() {
        return secondInput;
    }

    /**
     * The mobile phone field.
     */
    public ExSCMEditText getEltMobilePhone() {
        return thirdInput;
    }

    /**
     * The home phone field.
     */
    public ExSCMEditText getEltHomePhone() {
        return fourthInput;
    }

    /**
     * The work phone field.
     */
    public ExSCMEditText getEltWorkPhone() {
        return fifthInput;
    }

    /**
     * The e-mail check box.
     */
    public SCMCheckBox getChkEmail() {
        return firstCheckBox;
    }

    /**
     * The text message check box.
     */
    public SCMCheckBox getChkText() {
        return secondCheckBox;
    }

    /**
     * The next button.
     */
    public SCMButton getBtnNext() {
        return saveButton;
    }
}
