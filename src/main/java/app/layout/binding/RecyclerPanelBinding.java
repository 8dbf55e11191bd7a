/*
 * Binds a RelativeLayout root holding an action button and a list. bind checks the button first
 * and the list second. The constructor keeps only root, button and list and leaves its other four
 * arguments in no field.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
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

  public RecyclerPanelBinding(RelativeLayout root, SCMButton button, RecyclerView recyclerView, RelativeLayout layout, LinearLayout linearLayout, SCMTextView firstText, SCMTextView secondText) {
    this.root = root;
    this.button = button;
    this.recyclerView = recyclerView;
  }

  /**
   * Binds a layout whose root is a RelativeLayout holding the list recyclerView and the action
   * button; the views the constructor drops are not looked up.
   */
  public static RecyclerPanelBinding bind(View view) {
    // The lookup order decides which id the exception names: if both views are absent, the message
    // names button, because the list is never looked up.
    int id;
        id = R.id.button;
        SCMButton button = ViewFinder.findChildViewById(view, id);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewFinder.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    // The four nulls fill the layout, linearLayout and two text slots, which the constructor does
    // not store.
    return new RecyclerPanelBinding((RelativeLayout) view, button, recyclerView, null, null, null, null);
  }
}
