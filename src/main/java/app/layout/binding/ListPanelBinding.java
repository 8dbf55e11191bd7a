package app.layout.binding;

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

  /**
   * Both arguments are stored as given, with no null check.
   */
  public ListPanelBinding(LinearLayout root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }
}
