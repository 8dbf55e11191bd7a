/*
 * Keeps a root layout with a nested pager binding and a stepper binding. The constructor drops its
 * second CoordinatorLayout and its FrameLayout, and the class does no lookups itself.
 */
package app.layout.binding;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class FrameBinding {
    /**
     * The pager.
     */
  public final ImageListBinding pager;

    /**
     * The root.
     */
  public final CoordinatorLayout root;

    /**
     * The stepper.
     */
  public final StepperBinding stepper;

  public FrameBinding(CoordinatorLayout root, CoordinatorLayout layout, FrameLayout frame, ImageListBinding pager, StepperBinding stepper) {
    this.root = root;
    this.pager = pager;
    this.stepper = stepper;
  }

}
