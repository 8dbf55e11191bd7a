/*
 * Bundles the single-text-field dialog's views into public final fields fixed at construction: one
 * ExSCMEditText for input, a cancel and a submit SCMButton, and two CoordinatorLayout references.
 * getRoot returns rootView.
 */
package layouts;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;

/**
 * Views of fragment_single_textfield_dialog: the text field and its cancel and submit buttons.
 */
public final class DialogSingleTextFieldBinding {
    public final CoordinatorLayout rootView;
    public final SCMButton btnCancel;
    public final SCMButton btnSubmit;
    /**
     * Stored apart from rootView even though it has the same type; nothing here ties the two
     * together.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final ExSCMEditText eltTextField;

    public DialogSingleTextFieldBinding(CoordinatorLayout rootView, SCMButton btnCancel, SCMButton btnSubmit,
                                        CoordinatorLayout coordinatorLayout, ExSCMEditText eltTextField) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
        this.coordinatorLayout = coordinatorLayout;
        this.eltTextField = eltTextField;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
