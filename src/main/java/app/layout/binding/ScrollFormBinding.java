package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;

import contact.ContactLayoutBinding;

/**
 * The constructor's third checkbox, the second ScrollView, the info container and both text views
 * are not kept.
 */
public final class ScrollFormBinding {
    public final SCMCheckBox firstCheckBox;
    public final ContactLayoutBinding firstHolder;
    public final ContactLayoutBinding secondHolder;
    public final ButtonBarBinding panel;
    public final ScrollView scrollView;

    public ScrollFormBinding(ScrollView scrollView,
                             SCMCheckBox secondCheckBox,
                             SCMCheckBox view,
                             ContactLayoutBinding holder,
                             ContactLayoutBinding fragmentBinding,
                             ScrollView parent,
                             ButtonBarBinding panel,
                             LinearLayout infoContainer,
                             SCMTextView titleText,
                             SCMTextView noteText) {
        this.scrollView = scrollView;
        // firstCheckBox holds the secondCheckBox argument; the argument named view is dropped.
        this.firstCheckBox = secondCheckBox;
        this.firstHolder = holder;
        this.secondHolder = fragmentBinding;
        this.panel = panel;
    }
}
