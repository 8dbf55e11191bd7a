package contact;

import android.view.View;

/**
 * Binding of an included contact row (e-mail, mobile, payment date, ...): it holds the row's root
 * view, which callers show, hide and make clickable.
 */
public final class ContactLayoutBinding {
    public final View root;

    public ContactLayoutBinding(View root) {
        this.root = root;
    }

    public static ContactLayoutBinding bind(View view) {
        return new ContactLayoutBinding(view);
    }
}
