package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class TripleIconBinding {
    /**
     * The first.
     */
  public final RelativeLayout first;

    /**
     * The root.
     */
  public final CoordinatorLayout root;

    /**
     * The second.
     */
  public final RelativeLayout second;

    /**
     * The third.
     */
  public final RelativeLayout third;

  /**
   * Only root and the three RelativeLayouts are kept; the icons and all four texts are dropped, so
   * they are reached only through the containers.
   */
  public TripleIconBinding(CoordinatorLayout root, IconTextView firstIcon, IconTextView secondIcon, IconTextView thirdIcon, RelativeLayout first, RelativeLayout second, RelativeLayout third, SCMTextView firstText, SCMTextView secondText, SCMTextView thirdText, SCMTextView fourthText) {
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
  }

}
