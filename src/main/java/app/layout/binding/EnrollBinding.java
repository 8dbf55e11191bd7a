/*
 * Inflates the enroll fragment layout and binds its CoordinatorLayout root, the fragment
 * container, the included header of images and the included stepper. The two includes are handed
 * to ImageListBinding.bindImageList and StepperBinding.bind, so the lookups inside each include
 * happen in that class.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.sdgeemr.R;

import views.ViewFinder;

public final class EnrollBinding {
    public final CoordinatorLayout rootLayout;
    public final ImageListBinding headerBinding;
    public final StepperBinding stepBinding;

    public EnrollBinding(CoordinatorLayout rootView,
                         CoordinatorLayout simpleCoordinatorLayout,
                         FrameLayout fragmentContainer,
                         ImageListBinding imageListBinding,
                         StepperBinding enrollHeaderLayout) {
        this.rootLayout = rootView;
        this.headerBinding = imageListBinding;
        this.stepBinding = enrollHeaderLayout;
    }

    public static EnrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout's own root, then
        // adds it to parent only when asked. parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_enroll, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        CoordinatorLayout rootLayout = (CoordinatorLayout) view;
        int i = R.id.fragmentContainer;
        // i is set before each lookup so the exception names the first id not found. Each lookup
        // passes the R.id constant directly, which equals i at that point.
        FrameLayout fragmentContainerView = (FrameLayout) ViewFinder.findChildViewById(view, R.id.fragmentContainer);
        if (fragmentContainerView != null) {
            i = R.id.includeCCAHeaderImagesLayout;
            View imageListView = ViewFinder.findChildViewById(view, R.id.includeCCAHeaderImagesLayout);
            if (imageListView != null) {
                ImageListBinding imageListBinding = ImageListBinding.bindImageList(imageListView);
                i = R.id.steppeIncludeLayout;
                View stepperView = ViewFinder.findChildViewById(view, R.id.steppeIncludeLayout);
                if (stepperView != null) {
                    StepperBinding stepperBinding = StepperBinding.bind(stepperView);
                    // rootLayout fills both CoordinatorLayout slots. The fragment container must
                    // be present, but the constructor does not store it.
                    return new EnrollBinding(rootLayout, rootLayout, fragmentContainerView, imageListBinding, stepperBinding);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
