package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Keeps ten of the fourteen arguments. rootView is not stored and scrollView comes from the
 * fragmentContainer argument.
 */
public final class ReviewBinding {
    public final LinearLayout container;
    public final SCMTextView subtitleText;
    public final InfoBinding headerBinding;
    public final SCMTextView titleText;
    public final SCMTextView noteText;
    public final InfoBinding firstBinding;
    public final SCMTextView bodyText;
    public final SCMTextView footerText;
    public final InfoBinding secondBinding;
    public final ScrollView scrollView;

    /**
     * captionText, dateText and statusText are dropped. The three InfoBindings are kept in the
     * order header, first, second.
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
}
