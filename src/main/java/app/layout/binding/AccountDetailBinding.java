/*
 * Keeps the views of one screen as public final fields so callers reach each one without a lookup.
 * The constructor is the only place they are set: it copies its arguments into the matching
 * fields, root included. Nothing in the class finds views itself, so a caller must locate every
 * view before building it.
 */
package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class AccountDetailBinding {
    /**
     * The button first.
     */
  public final SCMButton buttonFirst;

    /**
     * The button second.
     */
  public final SCMButton buttonSecond;

  /**
   * Nested binding of an included panel, stored exactly as passed, so it is only as complete as
   * whatever built it.
   */
  public final InfoBinding infoPanel;

  public final IconTextView firstIcon;

  public final ImageListBinding imageList;

  public final IconTextView secondIcon;

  public final RelativeLayout firstRelativeLayout;

  public final LinearLayout linearLayout;

  public final RecyclerView recyclerView;

  public final RelativeLayout secondRelativeLayout;

  public final SCMTextView firstText;

  public final SCMTextView secondText;

  public final SCMTextView thirdText;

  public final SCMTextView fourthText;

  public final SCMTextView fifthText;

  public final SCMTextView sixthText;

  public final SCMTextView seventhText;

    /**
     * The root.
     */
  public final NestedScrollView root;

  /**
   * Arguments are positional and many share a type, so swapping two SCMTextView or two
   * RelativeLayout arguments still compiles but fills the wrong field. The icon argument goes into
   * no field. No argument is checked for null; a null view fails only later, when a caller uses
   * that field.
   */
  public AccountDetailBinding(NestedScrollView root, SCMButton buttonFirst, SCMButton buttonSecond, InfoBinding infoPanel, IconTextView icon, IconTextView firstIcon, ImageListBinding imageList, IconTextView secondIcon, RelativeLayout firstRelativeLayout, LinearLayout linearLayout, RecyclerView recyclerView, RelativeLayout secondRelativeLayout, SCMTextView firstText, SCMTextView secondText, SCMTextView thirdText, SCMTextView fourthText, SCMTextView fifthText, SCMTextView sixthText, SCMTextView seventhText) {
    this.root = root;
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.infoPanel = infoPanel;
    this.firstIcon = firstIcon;
    this.imageList = imageList;
    this.secondIcon = secondIcon;
    this.firstRelativeLayout = firstRelativeLayout;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.secondRelativeLayout = secondRelativeLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
  }

}
