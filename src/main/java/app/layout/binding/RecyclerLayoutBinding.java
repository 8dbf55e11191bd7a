/*
 * Binds a RelativeLayout root whose required child is the recyclerView list. bind reports the
 * list's resource name if it is absent and stores root and list as final fields.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLayoutBinding {
    /**
     * The recycler view.
     */
  public final RecyclerView recyclerView;

    /**
     * The root.
     */
  public final RelativeLayout root;

  public RecyclerLayoutBinding(RelativeLayout root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  /**
   * Binds a layout whose root is a RelativeLayout holding the list recyclerView.
   */
  public static RecyclerLayoutBinding bind(View view) {
    int id;
        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewFinder.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    // The RelativeLayout cast comes after the list lookup. A root of another type throws
    // ClassCastException, not the missing-view exception.
    return new RecyclerLayoutBinding((RelativeLayout) view, recyclerView);
  }
}
