package app.layout.binding;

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
}
