/*
 * Holds the views of a grid as public final fields: four nested info panels, an icon, a linear
 * layout and five texts. The constructor copies only those arguments. root, cardView, secondIcon,
 * textView and layout are received but kept in no field, so this binding offers no root view and
 * no way to reach those views afterwards.
 */
package app.layout.binding;

import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class CardGridBinding {
    public final IconTextView icon;

    public final LinearLayout linearLayout;

    /**
     * The first.
     */
    public final InfoBinding first;

    /**
     * The fourth.
     */
    public final InfoBinding fourth;

    public final SCMTextView firstText;

    public final SCMTextView secondText;

    public final SCMTextView thirdText;

    public final SCMTextView fourthText;

    public final SCMTextView fifthText;

    /**
     * The second.
     */
    public final InfoBinding second;

    /**
     * The third.
     */
    public final InfoBinding third;

  /**
   * first through fourth are the four InfoBinding arguments taken in parameter order, whatever
   * order the fields are declared in.
   */
  public CardGridBinding(LinearLayout root, InfoBinding first, InfoBinding second, InfoBinding third, InfoBinding fourth, CardView cardView, IconTextView icon, IconTextView secondIcon, SCMTextView textView, LinearLayout layout, LinearLayout linearLayout, SCMTextView firstText, SCMTextView secondText, SCMTextView thirdText, SCMTextView fourthText, SCMTextView fifthText) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.icon = icon;
    this.linearLayout = linearLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }

}
