/*
 * Wraps a divider's single view so that screens can hold it as a typed binding.
 */
package imageloader;

import android.view.View;

/**
 * Binding of an included divider line: it holds only the line's root view.
 */
public final class DividerBinding {
    public final View root;

    public DividerBinding(View root) {
        this.root = root;
    }
}
