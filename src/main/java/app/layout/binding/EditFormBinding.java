/*
 * Holds the views of an editing form as final fields: three edit fields, two text views, a nested
 * field row, a nested button bar, an attachment list and two CoordinatorLayout references. The
 * constructor stores every argument except constraintLayout. The class has no lookup of its own,
 * so callers must find the views first.
 */
package app.layout.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;

public final class EditFormBinding {
  public final ExSCMEditText firstEditText;

  public final ExSCMTextView firstTextView;

  public final ExSCMEditText secondEditText;

  public final ExSCMTextView secondTextView;

  public final ExSCMEditText thirdEditText;

  public final FieldRowBinding fieldRow;

  public final ButtonBarBinding buttonBar;

  public final RecyclerView recyclerView;

  /** The attachment list, as the add-attachment click names it. */
  public RecyclerView getAttachmentList() {
    // Returns the same recyclerView field; the getter adds a second name, not a second list.
    return recyclerView;
  }

    /**
     * The root.
     */
  public final CoordinatorLayout root;

    /**
     * The root layout.
     */
  public final CoordinatorLayout rootLayout;

  /**
   * root and rootLayout are stored independently, and neither is derived from the other.
   */
  public EditFormBinding(CoordinatorLayout root, CoordinatorLayout rootLayout, ExSCMEditText firstEditText, ExSCMTextView firstTextView, ExSCMEditText secondEditText, ExSCMTextView secondTextView, ExSCMEditText thirdEditText, FieldRowBinding fieldRow, ButtonBarBinding buttonBar, ConstraintLayout constraintLayout, RecyclerView recyclerView) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.firstEditText = firstEditText;
    this.firstTextView = firstTextView;
    this.secondEditText = secondEditText;
    this.secondTextView = secondTextView;
    this.thirdEditText = thirdEditText;
    this.fieldRow = fieldRow;
    this.buttonBar = buttonBar;
    this.recyclerView = recyclerView;
  }

}
