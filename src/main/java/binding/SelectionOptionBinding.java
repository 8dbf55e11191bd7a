/*
 * A plain holder of view references: every field is final, set once by the constructor and never
 * changed.
 */
package binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of selection_option_dialog: the option grid and the description above it.
 */
public final class SelectionOptionBinding {
    public final CoordinatorLayout rootView;
    public final CoordinatorLayout coordinatorLayout;
    public final RecyclerView rcvOptionList;
    public final SCMTextView txtDescription1;

    /**
     * All four views are stored as given; nothing is checked or looked up here.
     */
    public SelectionOptionBinding(CoordinatorLayout rootView, CoordinatorLayout coordinatorLayout,
                                  RecyclerView rcvOptionList, SCMTextView txtDescription1) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.rcvOptionList = rcvOptionList;
        this.txtDescription1 = txtDescription1;
    }

    /**
     * getRoot returns rootView, the top view of the layout.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
