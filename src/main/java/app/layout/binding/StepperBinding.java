/*
 * Binds a LinearLayout holding a stepper and its title. bind finds both views and, if either is
 * absent, throws with the missing id's resource name. The constructor keeps only those two views.
 */
package app.layout.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.sdgeemr.R;
import views.ViewFinder;

public final class StepperBinding {
    public final SCMStepper stepper;

    public final SCMTextView txtStepperTitle;

    public StepperBinding(LinearLayout root, LinearLayout rootView, SCMStepper stepper, SCMTextView txtStepperTitle) {
        this.stepper = stepper;
        this.txtStepperTitle = txtStepperTitle;
    }

    public static StepperBinding bind(View root) {
        // The cast comes before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException without reaching the missing-view message.
        LinearLayout layout = (LinearLayout)root;
        int id = R.id.stepper;
        SCMStepper stepper = (SCMStepper)ViewFinder.findChildViewById(root, id);
        if (stepper != null) {
            id = R.id.txt_stepper_title;
            SCMTextView txtStepperTitle = (SCMTextView)ViewFinder.findChildViewById(root, id);
            if (txtStepperTitle != null) {
                // The same layout fills both root arguments, and the constructor stores neither.
                return new StepperBinding(layout, layout, stepper, txtStepperTitle);
            }
        }

        // id still holds the last id tried, which is the one whose lookup returned null.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
