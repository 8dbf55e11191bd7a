/*
 * Binds a bottom button bar whose LinearLayout root holds a cancel and a next button, looking up
 * both by id and throwing if either one is absent.
 */
package app.layout.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.sdgeemr.R;

import views.ViewFinder;

public final class ButtonBarBinding {
    public final Object root;
    public final SCMButton cancelButton;
    public final Object view;

    public ButtonBarBinding(ViewGroup root,
                            SCMButton cancelButton,
                            View nextButton) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.view = nextButton;
    }

    /**
     * Looks up btnCancel first, then btnNext. i is advanced before each lookup so the exception
     * names the first id not found; for example, with btnCancel present but btnNext absent, the
     * message names btnNext. The root cast to LinearLayout throws ClassCastException for any other
     * root type.
     */
    public static ButtonBarBinding bindButtons(View view) {
        int i = R.id.btnCancel;
        SCMButton sCMButton = (SCMButton) ViewFinder.findChildViewById(view, i);
        if (sCMButton != null) {
            i = R.id.btnNext;
            SCMButton sCMButton2 = (SCMButton) ViewFinder.findChildViewById(view, i);
            if (sCMButton2 != null) {
                return new ButtonBarBinding((LinearLayout) view, sCMButton, sCMButton2);
            }
        }
        // getResourceName turns the int id into its full resource name, so the message identifies
        // the exact view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * The primary (next) button.
     */
    public Object getBtnPrimary() {
        return view;
    }

    /**
     * The secondary (cancel) button.
     */
    public SCMButton getBtnSecondary() {
        return cancelButton;
    }
}
