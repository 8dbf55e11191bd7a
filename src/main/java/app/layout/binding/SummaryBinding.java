/*
 * Inflates or binds the summary layout: a ScrollView root with a title, an info icon, the first
 * row's note, label and subtitle, a value text, three LinearLayout rows and a submit button.
 * inflate creates the view and defers to bind, which checks the ten views one at a time and throws
 * on the first one absent. The constructor takes 26 positional arguments and keeps eleven of them;
 * bind fills the others with null.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class SummaryBinding {
    public final ScrollView scrollView;
    public final IconTextView infoIcon;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public final SCMButton submitButton;
    /**
     * Holds rowOneLabel, not the labelText argument. noteText and subtitleText likewise hold
     * rowOneNote and rowOneSubtitle.
     */
    public final SCMTextView labelText;
    public final SCMTextView noteText;
    public final SCMTextView subtitleText;
    public final SCMTextView titleText;
    public final SCMTextView valueText;

    /**
     * Arguments are positional, so swapping two views of the same type still compiles. labelText,
     * noteText and subtitleText (the 6th to 8th) are not stored; the fields with those names take
     * rowOneLabel, rowOneNote and rowOneSubtitle (the 17th to 19th).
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
        this.subtitleText = rowOneSubtitle;
        this.valueText = valueText;
        this.labelText = rowOneLabel;
        this.noteText = rowOneNote;
    }

    /**
     * The root of the layout.
     */
    public ScrollView getRoot() {
        return scrollView;
    }

    public static SummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so bind gets the ScrollView root itself. It is added to
        // parent afterwards only on request, and parent must then be non-null.
        View view = inflater.inflate(R.layout.summary, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds layout summary: a ScrollView root with the title, the info icon, the first row's
     * note, label and subtitle, the value, the three disclaimer rows and the submit button. The
     * views the constructor drops are not looked up.
     */
    public static SummaryBinding bind(View view) {
        // id is set before each lookup so each throw names the view just tried. The order decides
        // which id is reported when several views are absent; for example, with both valueText and
        // submitButton absent, the message names valueText.
        int id;
        id = R.id.titleText;
        SCMTextView titleText = ViewFinder.findChildViewById(view, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.infoIcon;
        IconTextView infoIcon = ViewFinder.findChildViewById(view, id);
        if (infoIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.rowOneNote;
        SCMTextView rowOneNote = ViewFinder.findChildViewById(view, id);
        if (rowOneNote == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.rowOneLabel;
        SCMTextView rowOneLabel = ViewFinder.findChildViewById(view, id);
        if (rowOneLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.rowOneSubtitle;
        SCMTextView rowOneSubtitle = ViewFinder.findChildViewById(view, id);
        if (rowOneSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.valueText;
        SCMTextView valueText = ViewFinder.findChildViewById(view, id);
        if (valueText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.firstRow;
        LinearLayout firstRow = ViewFinder.findChildViewById(view, id);
        if (firstRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.secondRow;
        LinearLayout secondRow = ViewFinder.findChildViewById(view, id);
        if (secondRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.thirdRow;
        LinearLayout thirdRow = ViewFinder.findChildViewById(view, id);
        if (thirdRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.submitButton;
        SCMButton submitButton = ViewFinder.findChildViewById(view, id);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root cast throws ClassCastException unless the root is a ScrollView. Positions 17 to
        // 19 receive rowOneLabel, rowOneNote and rowOneSubtitle in that order, although the
        // lookups found them as note, label, subtitle.
        return new SummaryBinding((ScrollView) view, null, submitButton, null, infoIcon, null, null, null, null,
                firstRow, secondRow, thirdRow, null, null, null, null, rowOneLabel, rowOneNote, rowOneSubtitle,
                null, null, null, null, titleText, valueText, null);
    }
}
