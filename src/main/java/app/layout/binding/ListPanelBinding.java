/*
 * Binds a layout whose only required child is the recyclerView list. bind looks it up, throws a
 * NullPointerException naming the id when it is absent, and stores root and list in final fields.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ListPanelBinding {
    /**
     * The recycler view.
     */
  public final RecyclerView recyclerView;

    /**
     * The root.
     */
  public final LinearLayout root;

  public ListPanelBinding(LinearLayout root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  /**
   * Binds a layout whose root is a LinearLayout holding the list recyclerView.
   */
  public static ListPanelBinding bind(View view) {
    int id;
        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewFinder.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    // The cast runs after the lookup, so a root that is not a LinearLayout throws
    // ClassCastException only once the list has been found.
    return new ListPanelBinding((LinearLayout) view, recyclerView);
  }
}
