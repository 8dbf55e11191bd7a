/*
 * Holds views of the add-attachment row in final fields that the constructor sets once and that
 * never change afterward. The binding is therefore plain data with no lookups.
 */
package app.layout.binding;

import android.widget.LinearLayout;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Binding of the included add-attachment row: its root layout, the view-attachment icon and the
 * label.
 */
public final class FieldRowBinding {
    public final LinearLayout root;
    public final IconTextView viewAttachmentButton;
    public final SCMTextView attachmentLabel;

    /**
     * Each field is exactly the argument passed in, so null arguments stay null.
     */
    public FieldRowBinding(LinearLayout root, IconTextView viewAttachmentButton, LinearLayout layout, SCMTextView attachmentLabel) {
        this.root = root;
        this.viewAttachmentButton = viewAttachmentButton;
        this.attachmentLabel = attachmentLabel;
    }
}
