/*
 * Holds a ScrollView root, two included contact row bindings and a bottom button bar binding, all
 * passed in by the caller. The fragmentContainer argument is not stored.
 */
package app.layout.binding;

import android.widget.ScrollView;

import contact.ContactLayoutBinding;

public final class ScrollPanelBinding {
    public final ScrollView scrollView;
    public final ContactLayoutBinding firstHolder;
    public final ContactLayoutBinding secondHolder;
    public final ButtonBarBinding panel;

    public ScrollPanelBinding(ScrollView rootView,
                              ContactLayoutBinding holder,
                              ContactLayoutBinding footerBinding,
                              ScrollView fragmentContainer,
                              ButtonBarBinding footerBar) {
        this.scrollView = rootView;
        this.firstHolder = holder;
        this.secondHolder = footerBinding;
        this.panel = footerBar;
    }
}
