/*
 * Keeps a CoordinatorLayout root and two icons as final fields. middleIcon, the third icon the
 * constructor receives, goes into no field. Views must be found before construction.
 */
package app.layout.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.scm.application.widget.IconTextView;

public final class IconPairBinding {
    /**
     * The icon first.
     */
  public final IconTextView iconFirst;

    /**
     * The icon second.
     */
  public final IconTextView iconSecond;

    /**
     * The root.
     */
  public final CoordinatorLayout root;

  public IconPairBinding(CoordinatorLayout root, IconTextView iconFirst, IconTextView middleIcon, IconTextView iconSecond) {
    this.root = root;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
  }
}
