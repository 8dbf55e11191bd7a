package app.layout.binding;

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

  /**
   * Stores root and recyclerView as given, with no null check.
   */
  public RecyclerLayoutBinding(RelativeLayout root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }
}
