/*
 * Binds the review block: a ScrollView root with three title rows, a content container and five
 * text views. bind looks up each view and throws at the first one absent. It then binds each title
 * row through InfoBinding.bindTitleLayout, so each row must itself contain lblTitle and
 * tvSubTitle. PageBinding calls bind for its reviewLayout include.
 */
package app.layout.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMTextView;

public final class ReviewBinding {
    /**
     * The reviewContainer LinearLayout.
     */
    public final LinearLayout container;
    public final SCMTextView subtitleText;
    /**
     * Bound from clReviewHeader; firstBinding and secondBinding come from clReviewFirst and
     * clReviewSecond.
     */
    public final InfoBinding headerBinding;
    public final SCMTextView titleText;
    public final SCMTextView noteText;
    public final InfoBinding firstBinding;
    public final SCMTextView bodyText;
    public final SCMTextView footerText;
    public final InfoBinding secondBinding;
    /**
     * Set from the fragmentContainer argument, for which bind passes the root ScrollView; the same
     * ScrollView also goes to rootView.
     */
    public final ScrollView scrollView;

    /**
     * rootView, captionText, dateText and statusText are not stored, and bind passes null for the
     * three texts. The remaining text arguments are kept under the matching field names.
     */
    public ReviewBinding(ScrollView rootView,
                         InfoBinding headerBinding,
                         InfoBinding firstInfo,
                         InfoBinding secondInfo,
                         ScrollView fragmentContainer,
                         LinearLayout container,
                         SCMTextView captionText,
                         SCMTextView titleText,
                         SCMTextView subtitleText,
                         SCMTextView bodyText,
                         SCMTextView dateText,
                         SCMTextView footerText,
                         SCMTextView statusText,
                         SCMTextView noteText) {
        this.headerBinding = headerBinding;
        this.firstBinding = firstInfo;
        this.secondBinding = secondInfo;
        this.scrollView = fragmentContainer;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.noteText = noteText;
    }

    /**
     * Binds the review block: a ScrollView root holding the header, first and second title rows,
     * the texts and the unenroll link (footerText). The views the constructor drops are not
     * looked up.
     */
    public static ReviewBinding bind(View view) {
        // Lookups run in a fixed order: header row, first row, second row, container, then title,
        // subtitle, body, unenroll link and note. The first one that returns null throws with its
        // id's resource name; for example, if clReviewSecond and txtReviewNote are both absent,
        // the message names clReviewSecond.
        int id;
        id = R.id.clReviewHeader;
        ConstraintLayout headerRow = ViewFinder.findChildViewById(view, id);
        if (headerRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.clReviewFirst;
        ConstraintLayout firstRow = ViewFinder.findChildViewById(view, id);
        if (firstRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.clReviewSecond;
        ConstraintLayout secondRow = ViewFinder.findChildViewById(view, id);
        if (secondRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.reviewContainer;
        LinearLayout container = ViewFinder.findChildViewById(view, id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.txtReviewTitle;
        SCMTextView titleText = ViewFinder.findChildViewById(view, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.txtReviewSubtitle;
        SCMTextView subtitleText = ViewFinder.findChildViewById(view, id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.txtReviewBody;
        SCMTextView bodyText = ViewFinder.findChildViewById(view, id);
        if (bodyText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.tvUnEnroll;
        SCMTextView footerText = ViewFinder.findChildViewById(view, id);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.txtReviewNote;
        SCMTextView noteText = ViewFinder.findChildViewById(view, id);
        if (noteText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast comes after all lookups, so a root of the wrong type surfaces as
        // ClassCastException only once every child has been found.
        ScrollView scrollView = (ScrollView) view;
        // The three title rows are bound only after all required views are found. bindTitleLayout
        // casts each row to ConstraintLayout and throws NullPointerException if lblTitle or
        // tvSubTitle is absent inside it.
        return new ReviewBinding(scrollView, InfoBinding.bindTitleLayout(headerRow), InfoBinding.bindTitleLayout(firstRow),
                InfoBinding.bindTitleLayout(secondRow), scrollView, container, null, titleText, subtitleText, bodyText, null,
                footerText, null, noteText);
    }

    /**
     * The unenroll link (footerText).
     */
    public SCMTextView getTvUnEnroll() {
        return footerText;
    }
}
