package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class RecyclerPanelBinding {
    /**
     * The button.
     */
  public final SCMButton button;

    /**
     * The recycler view.
     */
  public final RecyclerView recyclerView;

    /**
     * The root.
     */
  public final RelativeLayout root;

  /**
   * Only root, button and recyclerView are kept; the other layouts and both texts are dropped.
   */
  public RecyclerPanelBinding(RelativeLayout root, SCMButton button, RecyclerView recyclerView, RelativeLayout layout, LinearLayout linearLayout, SCMTextView firstText, SCMTextView secondText) {
    this.root = root;
    this.button = button;
    this.recyclerView = recyclerView;
  }
}
