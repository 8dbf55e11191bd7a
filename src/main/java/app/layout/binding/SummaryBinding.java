package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Keeps eleven of the twenty-six views passed in. The constructor arguments are positional, so
 * changing their order changes which view lands in which field.
 */
public final class SummaryBinding {
    public final ScrollView scrollView;
    public final IconTextView infoIcon;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public final SCMButton submitButton;
    public final SCMTextView labelText;
    public final SCMTextView noteText;
    public final SCMTextView subtitleText;
    public final SCMTextView titleText;
    public final SCMTextView valueText;

    /**
     * The unnamed icon, headerIcon, containerRow, rowOne to rowThree and the other row views,
     * together with footerText, are accepted but never stored.
     */
    public SummaryBinding(ScrollView scrollView,
                          IconTextView icon,
                          SCMButton submitButton,
                          IconTextView headerIcon,
                          IconTextView infoIcon,
                          SCMTextView labelText,
                          SCMTextView noteText,
                          SCMTextView subtitleText,
                          LinearLayout containerRow,
                          LinearLayout firstRow,
                          LinearLayout secondRow,
                          LinearLayout thirdRow,
                          RelativeLayout rowThree,
                          RelativeLayout rowTwo,
                          RelativeLayout rowOne,
                          IconTextView rowOneIcon,
                          SCMTextView rowOneLabel,
                          SCMTextView rowOneNote,
                          SCMTextView rowOneSubtitle,
                          SCMTextView rowTwoTitle,
                          SCMTextView rowTwoSubtitle,
                          SCMTextView rowThreeTitle,
                          SCMTextView rowThreeSubtitle,
                          SCMTextView titleText,
                          SCMTextView valueText,
                          SCMTextView footerText) {
        this.scrollView = scrollView;
        this.submitButton = submitButton;
        this.infoIcon = infoIcon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.titleText = titleText;
        // subtitleText, labelText and noteText are taken from the rowOne arguments, not from the
        // like-named subtitleText, labelText and noteText parameters, which are dropped.
        this.subtitleText = rowOneSubtitle;
        this.valueText = valueText;
        this.labelText = rowOneLabel;
        this.noteText = rowOneNote;
    }
}
