/*
 * Keeps only the button of its six constructor arguments. Both ConstraintLayouts, the icon and
 * both texts reach no field, and the class performs no lookups.
 */
package app.layout.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class SingleButtonBinding {
    /**
     * The button.
     */
  public final SCMButton button;

  public SingleButtonBinding(ConstraintLayout topLayout, SCMButton button, ConstraintLayout bottomLayout, IconTextView icon, SCMTextView firstText, SCMTextView secondText) {
    this.button = button;
  }
}
