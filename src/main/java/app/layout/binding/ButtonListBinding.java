/*
 * Holds the root CoordinatorLayout, a button and a RecyclerView for a list screen. The constructor
 * also takes a divider binding and a footer layout, which it does not store.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMButton;

import imageloader.DividerBinding;

public final class ButtonListBinding {
    public final CoordinatorLayout container;
    public final SCMButton button;
    public final RecyclerView recyclerList;

    public ButtonListBinding(CoordinatorLayout container,
                             SCMButton button,
                             DividerBinding divider,
                             RecyclerView headerList,
                             RelativeLayout footerLayout) {
        this.container = container;
        this.button = button;
        // The list comes from the headerList argument.
        this.recyclerList = headerList;
    }
}
