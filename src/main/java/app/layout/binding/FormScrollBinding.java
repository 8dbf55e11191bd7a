package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import contact.ContactLayoutBinding;

/**
 * The three contact layouts are nested bindings of the same type; they differ only by argument
 * position.
 */
public final class FormScrollBinding {
  public final ContactLayoutBinding firstContactLayout;

  public final ContactLayoutBinding secondContactLayout;

  public final ContactLayoutBinding thirdContactLayout;

  public final ButtonBarBinding buttonBar;

  public final DateSelectionBinding dateSelection;

  public final LinearLayout firstLinearLayout;

  public final LinearLayout secondLinearLayout;

  public final RelativeLayout firstRelativeLayout;

  public final RelativeLayout secondRelativeLayout;

  public final SCMTextView firstText;

  public final SCMTextView secondText;

  public final SCMTextView thirdText;

  public final SCMTextView fourthText;

    /**
     * The root.
     */
  public final ScrollView root;

  /**
   * Parameters are interleaved: the field secondLinearLayout is the third LinearLayout argument,
   * and thirdText is the text after otherText. scrollView, layout, relativeLayout, textView,
   * otherText and all three icons are not stored.
   */
  public FormScrollBinding(ScrollView root, ContactLayoutBinding firstContactLayout, ContactLayoutBinding secondContactLayout, ContactLayoutBinding thirdContactLayout, ScrollView scrollView, ButtonBarBinding buttonBar, DateSelectionBinding dateSelection, LinearLayout firstLinearLayout, LinearLayout layout, LinearLayout secondLinearLayout, IconTextView firstIcon, IconTextView secondIcon, RelativeLayout firstRelativeLayout, RelativeLayout secondRelativeLayout, RelativeLayout relativeLayout, SCMTextView textView, SCMTextView firstText, SCMTextView secondText, SCMTextView otherText, SCMTextView thirdText, SCMTextView fourthText, IconTextView thirdIcon) {
    this.root = root;
    this.firstContactLayout = firstContactLayout;
    this.secondContactLayout = secondContactLayout;
    this.thirdContactLayout = thirdContactLayout;
    this.buttonBar = buttonBar;
    this.dateSelection = dateSelection;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.firstRelativeLayout = firstRelativeLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }
}
