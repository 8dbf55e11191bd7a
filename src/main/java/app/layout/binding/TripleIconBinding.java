package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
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


  /**
   * Binds layout owner_type_fragment: a CoordinatorLayout root with the three option rows
   * rlResidingAt, rlPayingToUtility and rlServiceName. The views the constructor drops are not
   * looked up.
   */
  public static TripleIconBinding bind(View view) {
    int id = R.id.rlResidingAt;
    RelativeLayout first = ViewFinder.findChildViewById(view, id);
    if (first != null) {
      id = R.id.rlPayingToUtility;
      RelativeLayout second = ViewFinder.findChildViewById(view, id);
      if (second != null) {
        id = R.id.rlServiceName;
        RelativeLayout third = ViewFinder.findChildViewById(view, id);
        if (third != null) {
          return new TripleIconBinding((CoordinatorLayout) view, null, null, null, first, second, third, null, null, null, null);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * The "residing at" row.
   */
  public RelativeLayout getRlResidingAt() {
    return first;
  }

  /**
   * The "paying to utility" row.
   */
  public RelativeLayout getRlPayingToUtility() {
    return second;
  }

  /**
   * The service name row.
   */
  public RelativeLayout getRlServiceName() {
    return third;
  }
}
