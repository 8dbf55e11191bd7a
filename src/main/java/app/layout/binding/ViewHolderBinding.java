package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * The fields are untyped because one class serves two layouts; read type before casting them.
 */
public final class ViewHolderBinding {
    /**
     * The layout variant held by this binding.
     */
    public final int type;

    /**
     * The group.
     */
    public final Object group;

    public final Object firstView;

    public final Object secondView;

    public final Object thirdView;

    /**
     * type is taken from the caller; secondGroup is not stored.
     */
    public ViewHolderBinding(ViewGroup group, ViewGroup secondGroup, Object firstView, Object secondView, View thirdView, int type) {
        this.type = type;
        this.group = group;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    /**
     * This layout always sets type to 2, with a button in firstView and two text views after it.
     * layout is not stored.
     */
    public ViewHolderBinding(CoordinatorLayout group, SCMButton firstView, CoordinatorLayout layout, SCMTextView secondView, SCMTextView thirdView) {
        this.type = 2;
        this.group = group;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    /**
     * Binds the type 2 layout select_thermostate_fragment: a CoordinatorLayout root with the add
     * button (firstView) and the description (thirdView). The views the constructor drops are not
     * looked up.
     */
    public static ViewHolderBinding bind(View view) {
        int id = R.id.btnAddThermostat;
        SCMButton button = ViewFinder.findChildViewById(view, id);
        if (button != null) {
            id = R.id.tvTitleDesc;
            SCMTextView description = ViewFinder.findChildViewById(view, id);
            if (description != null) {
                return new ViewHolderBinding((CoordinatorLayout) view, button, null, null, description);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Type 0: the enrolled block.
     */
    public InnerLayoutBinding getInnerLayout() {
        return (InnerLayoutBinding) firstView;
    }

    /**
     * Type 0: the not-enrolled block.
     */
    public EmptyStateBinding getEmptyState() {
        return (EmptyStateBinding) secondView;
    }

    /**
     * Type 0: the progress bar.
     */
    public View getProgressBar() {
        return (View) thirdView;
    }

    /**
     * Type 2: the add button.
     */
    public SCMButton getBtnAddThermostat() {
        return (SCMButton) firstView;
    }

    /**
     * Type 2: the description.
     */
    public SCMTextView getTvTitleDesc() {
        return (SCMTextView) thirdView;
    }

    /**
     * Type 0: the enrolled block, under the name the click dispatchers use.
     */
    public Object getLayoutInner() {
        return firstView;
    }

    /**
     * Type 0: the enrolled block, under the name the activity dispatcher uses.
     */
    public InnerLayoutBinding getEnrolledLayout() {
        return (InnerLayoutBinding) firstView;
    }

    /**
     * Type 0: the not-enrolled block, under the name the click dispatchers use.
     */
    public Object getLayoutEmptyState() {
        return secondView;
    }

    /**
     * Type 0: the not-enrolled block, under the name the activity dispatcher uses.
     */
    public EmptyStateBinding getEnrollLayout() {
        return (EmptyStateBinding) secondView;
    }
}
