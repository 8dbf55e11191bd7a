package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * One class for two layouts; type tells which one the fields hold.
 */
public final class PanelBinding {
    /**
     * The layout variant held by this binding.
     */
    public final int type;

    /**
     * The root.
     */
    public final CoordinatorLayout root;

    /**
     * The recycler view.
     */
    public final RecyclerView recyclerView;

    /**
     * A text view or a button bar, depending on the layout variant.
     */
    public final Object extraView;

    /**
     * Type 0: extraView is a text view. layout is not stored.
     */
    public PanelBinding(CoordinatorLayout root, RecyclerView recyclerView, RelativeLayout layout, SCMTextView extraView) {
        this.type = 0;
        this.root = root;
        this.recyclerView = recyclerView;
        this.extraView = extraView;
    }

    /**
     * Type 1: extraView is a ButtonBarBinding, so cast by type, never by guess. layout is not
     * stored.
     */
    public PanelBinding(CoordinatorLayout root, ButtonBarBinding extraView, RecyclerView recyclerView, RelativeLayout layout) {
        this.type = 1;
        this.root = root;
        this.extraView = extraView;
        this.recyclerView = recyclerView;
    }

    /**
     * Binds the type 0 layout: a CoordinatorLayout root holding the list rvPreferences; the
     * optional text view txtNoDataFound may be absent.
     */
    public static PanelBinding bind(View view) {
        int id;
        id = R.id.rvPreferences;
        RecyclerView recyclerView = ViewFinder.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        SCMTextView extraView = ViewFinder.findChildViewById(view, R.id.txtNoDataFound);
        return new PanelBinding((CoordinatorLayout) view, recyclerView, null, extraView);
    }

    /**
     * The list, under the id its screens use.
     */
    public RecyclerView getRvPreferences() {
        return recyclerView;
    }
}
