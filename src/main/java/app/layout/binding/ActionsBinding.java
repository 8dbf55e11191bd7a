/*
 * Holds view references for a layout with a CoordinatorLayout root, three RelativeLayout panels,
 * back and next buttons, an agreement check box and six text views. All fields are final and set
 * once by the constructor. There is no bind or inflate method here, so a caller must look up every
 * view itself and pass them in constructor order.
 */
package app.layout.binding;

import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class ActionsBinding {
    /**
     * Passed through as given; the constructor makes no null checks, so a null argument becomes a
     * null field.
     */
    public final CoordinatorLayout container;
    public final RelativeLayout firstPanel;
    public final RelativeLayout secondPanel;
    public final RelativeLayout thirdPanel;
    public final SCMButton backButton;
    public final SCMButton nextButton;
    public final SCMCheckBox agreeCheckBox;
    public final SCMTextView firstText;
    public final SCMTextView secondText;
    public final SCMTextView thirdText;
    public final SCMTextView fourthText;
    public final SCMTextView fifthText;
    public final SCMTextView sixthText;

    /**
     * Takes 29 views in a fixed order but stores 13 of them: the root, both buttons, the check
     * box, the three panels and six of the seventeen text views. The five icons are not stored.
     * The text fields follow argument position: firstText is the 4th text argument (titleLabel),
     * then come the 7th, 10th, 11th and 14th, and sixthText is the 17th (footerTitle).
     */
    public ActionsBinding(CoordinatorLayout container,
                          SCMButton backButton,
                          SCMButton nextButton,
                          SCMCheckBox checkBox,
                          IconTextView sixthIcon,
                          IconTextView thirdIcon,
                          IconTextView titleIcon,
                          IconTextView secondaryIcon,
                          IconTextView firstIcon,
                          RelativeLayout firstPanel,
                          RelativeLayout secondPanel,
                          RelativeLayout thirdPanel,
                          SCMTextView hintLabel,
                          SCMTextView infoLabel,
                          SCMTextView messageLabel,
                          SCMTextView titleLabel,
                          SCMTextView secondTitle,
                          SCMTextView primaryTitle,
                          SCMTextView positiveHint,
                          SCMTextView positiveInfo,
                          SCMTextView positiveMessage,
                          SCMTextView negativeHint,
                          SCMTextView negativeInfo,
                          SCMTextView negativeMessage,
                          SCMTextView rowOneTitle,
                          SCMTextView rowTwoTitle,
                          SCMTextView rowThreeTitle,
                          SCMTextView secondaryTitle,
                          SCMTextView footerTitle) {
        this.container = container;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.agreeCheckBox = checkBox;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.firstText = titleLabel;
        this.secondText = positiveHint;
        this.thirdText = negativeHint;
        this.fourthText = negativeInfo;
        this.fifthText = rowTwoTitle;
        this.sixthText = footerTitle;
    }
}
