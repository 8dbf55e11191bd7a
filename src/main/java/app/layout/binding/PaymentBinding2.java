/*
 * Holds view references for a payment review layout with a RelativeLayout root. The constructor
 * takes 23 views and, besides the root, keeps two buttons, two texts and a check box.
 */
package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;

import imageloader.DividerBinding;

public final class PaymentBinding2 {
    public final RelativeLayout rootLayout;
    /**
     * The 6th argument; secondButton is the 14th.
     */
    public final SCMButton firstButton;
    public final SCMButton secondButton;
    /**
     * Taken from the fullAmount argument.
     */
    public final SCMTextView firstText;
    /**
     * Taken from the rowThreeSubtitle argument.
     */
    public final SCMTextView secondText;
    public final SCMCheckBox checkBox;

    /**
     * No lookup happens here; the caller passes every view in order. The dividers, icons, content
     * layout and the other texts are not stored.
     */
    public PaymentBinding2(RelativeLayout rootLayout,
                           DividerBinding firstDivider,
                           SCMTextView firstTitle,
                           DividerBinding secondDivider,
                           LinearLayout contentLayout,
                           SCMButton firstButton,
                           SCMTextView leftLabel,
                           SCMTextView rightLabel,
                           IconTextView primaryIcon,
                           SCMTextView primaryTitle,
                           IconTextView paymentIcon,
                           SCMTextView amountTitle,
                           SCMTextView fullAmount,
                           SCMButton secondButton,
                           IconTextView checkIcon,
                           SCMTextView primaryLabel,
                           SCMTextView secondaryLabel,
                           IconTextView rowThreeIcon,
                           SCMTextView rowThreeTitle,
                           SCMTextView rowThreeSubtitle,
                           SCMCheckBox checkBox,
                           DividerBinding thirdDivider,
                           SCMTextView disclaimerText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.firstText = fullAmount;
        this.secondButton = secondButton;
        this.secondText = rowThreeSubtitle;
        this.checkBox = checkBox;
    }

    /** The Power Your Drive review's enroll button (enroll_button), kept as secondButton. */
    public SCMButton getEnrollButton() {
        return secondButton;
    }
}
