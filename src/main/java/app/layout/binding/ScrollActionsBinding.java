/*
 * Holds a ScrollView root with two buttons, a check box and an included contact row binding, all
 * passed in and stored as given. There is no lookup method here.
 */
package app.layout.binding;

import android.widget.ScrollView;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;

import contact.ContactLayoutBinding;

public final class ScrollActionsBinding {
    public final ScrollView scrollView;
    public final SCMCheckBox checkBox;
    public final ContactLayoutBinding holder;
    public final SCMButton firstButton;
    public final SCMButton secondButton;

    public ScrollActionsBinding(ScrollView scrollView,
                                SCMButton firstButton,
                                SCMButton secondButton,
                                SCMCheckBox checkBox,
                                ContactLayoutBinding holder) {
        this.scrollView = scrollView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.checkBox = checkBox;
        this.holder = holder;
    }
}
