/*
 * Holds view references for a detail screen with a RelativeLayout root, a RecyclerView list, three
 * sections, two buttons, a title and seven numbered labels. There is no bind method. The caller
 * looks up the views and passes all 42 constructor arguments, of which 15 are stored.
 */
package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class DetailBinding {
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerList;
    /**
     * The three sections come from the rowThree, secondLayout and sevenLayout arguments: the 1st,
     * 3rd and 8th of the eight RelativeLayout arguments that follow the list.
     */
    public final RelativeLayout firstSection;
    public final RelativeLayout secondSection;
    public final RelativeLayout thirdSection;
    public final SCMButton primaryButton;
    public final SCMButton secondaryButton;
    /**
     * labelOne to labelSeven come in order from the last eight text arguments, skipping
     * rowFiveLabel: primaryLabel, secondaryLabel, contentTitle, rowTwoTitle, rowFiveNote,
     * titleLabel and firstLabel.
     */
    public final SCMTextView labelOne;
    public final SCMTextView labelTwo;
    public final SCMTextView labelThree;
    public final SCMTextView labelFour;
    public final SCMTextView labelFive;
    public final SCMTextView labelSix;
    public final SCMTextView labelSeven;
    /**
     * Taken from the titleText argument, the 15th constructor argument, not from titleLabel, which
     * becomes labelSix.
     */
    public final SCMTextView titleText;

    public DetailBinding(RelativeLayout rootLayout,
                         IconTextView firstIcon,
                         SCMTextView firstText,
                         IconTextView infoIcon,
                         IconTextView contentIcon,
                         SCMTextView imageText,
                         LinearLayout sectionLayout,
                         SCMButton primaryButton,
                         IconTextView fifthIcon,
                         IconTextView sixIcon,
                         SCMTextView thirdText,
                         SCMTextView secondText,
                         SCMTextView fourthText,
                         SCMTextView noteText,
                         SCMTextView titleText,
                         SCMTextView fifthText,
                         SCMTextView sixthText,
                         SCMTextView secondNote,
                         SCMTextView seventhText,
                         SCMTextView secondImage,
                         SCMTextView secondLabel,
                         IconTextView sevenIcon,
                         IconTextView eightIcon,
                         RecyclerView recyclerList,
                         RelativeLayout rowThree,
                         RelativeLayout thirdLayout,
                         RelativeLayout secondLayout,
                         RelativeLayout rowFour,
                         RelativeLayout fiveLayout,
                         RelativeLayout fourLayout,
                         RelativeLayout sixLayout,
                         RelativeLayout sevenLayout,
                         SCMButton secondaryButton,
                         IconTextView rowOneIcon,
                         SCMTextView primaryLabel,
                         SCMTextView secondaryLabel,
                         SCMTextView contentTitle,
                         SCMTextView rowTwoTitle,
                         SCMTextView rowFiveLabel,
                         SCMTextView rowFiveNote,
                         SCMTextView titleLabel,
                         SCMTextView firstLabel) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.recyclerList = recyclerList;
        this.firstSection = rowThree;
        this.secondSection = secondLayout;
        this.thirdSection = sevenLayout;
        this.secondaryButton = secondaryButton;
        this.labelOne = primaryLabel;
        this.labelTwo = secondaryLabel;
        this.labelThree = contentTitle;
        this.labelFour = rowTwoTitle;
        this.labelFive = rowFiveNote;
        this.labelSix = titleLabel;
        this.labelSeven = firstLabel;
    }
}
