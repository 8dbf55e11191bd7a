package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import app.mediapicker.InputRowBinding;

public final class ChargeListBinding {
    /**
     * The button.
     */
  public final SCMButton button;

  public final InputRowBinding firstInputRow;

  public final InputRowBinding secondInputRow;

  public final InputRowBinding thirdInputRow;

  public final InputRowBinding fourthInputRow;

  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  public final SCMTextView textView;

    /**
     * The root.
     */
  public final ScrollView root;

  /**
   * Parameter names do not follow order: the field firstLayout is the second LinearLayout
   * argument, secondLayout the fourth, and textView the middle text. The first, third and fifth
   * layouts, relativeLayout, firstText and thirdText are not stored.
   */
  public ChargeListBinding(ScrollView root, SCMButton button, InputRowBinding firstInputRow, InputRowBinding secondInputRow, InputRowBinding thirdInputRow, InputRowBinding fourthInputRow, LinearLayout layout, LinearLayout firstLayout, LinearLayout thirdLayout, LinearLayout secondLayout, LinearLayout fifthLayout, RelativeLayout relativeLayout, SCMTextView firstText, SCMTextView textView, SCMTextView thirdText) {
    this.root = root;
    this.button = button;
    this.firstInputRow = firstInputRow;
    this.secondInputRow = secondInputRow;
    this.thirdInputRow = thirdInputRow;
    this.fourthInputRow = fourthInputRow;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.textView = textView;
  }

}
