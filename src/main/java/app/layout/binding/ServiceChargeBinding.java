package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import app.mediapicker.InputRowBinding;

public final class ServiceChargeBinding {
    /**
     * The button.
     */
  public final SCMButton button;

  /**
   * Each input row is a nested binding, reached through its own fields rather than a view.
   */
  public final InputRowBinding firstInputRow;

  public final InfoBinding infoPanel;

  public final InputRowBinding secondInputRow;

  public final InputRowBinding thirdInputRow;

  public final InputRowBinding fourthInputRow;

  public final InputRowBinding fifthInputRow;

  public final InputRowBinding sixthInputRow;

  public final InputRowBinding seventhInputRow;

  public final InputRowBinding eighthInputRow;

    /**
     * The layout.
     */
  public final LinearLayout layout;

    /**
     * The root.
     */
  public final ScrollView root;

  /**
   * Of the four LinearLayout parameters only the second, layout, is stored; the others,
   * relativeLayout and textView are dropped.
   */
  public ServiceChargeBinding(ScrollView root, SCMButton button, InputRowBinding firstInputRow, InfoBinding infoPanel, InputRowBinding secondInputRow, InputRowBinding thirdInputRow, InputRowBinding fourthInputRow, InputRowBinding fifthInputRow, InputRowBinding sixthInputRow, InputRowBinding seventhInputRow, InputRowBinding eighthInputRow, LinearLayout firstLayout, LinearLayout layout, LinearLayout thirdLayout, LinearLayout fourthLayout, RelativeLayout relativeLayout, SCMTextView textView) {
    this.root = root;
    this.button = button;
    this.firstInputRow = firstInputRow;
    // infoPanel comes between the first and second input rows in parameter order; keep that order
    // when calling.
    this.infoPanel = infoPanel;
    this.secondInputRow = secondInputRow;
    this.thirdInputRow = thirdInputRow;
    this.fourthInputRow = fourthInputRow;
    this.fifthInputRow = fifthInputRow;
    this.sixthInputRow = sixthInputRow;
    this.seventhInputRow = seventhInputRow;
    this.eighthInputRow = eighthInputRow;
    this.layout = layout;
  }

}
