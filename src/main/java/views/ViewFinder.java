/*
 * Static helper with a private constructor, so it is never instantiated; binding classes call it
 * to reach an id below a layout root.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Finds a view for a binding class below the root of its layout.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Looks for id in each child of rootView (including the children themselves), in child order;
     * rootView itself is not matched. Null when rootView is no ViewGroup or nothing has the id.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(@Nullable View rootView, @IdRes int id) {
        // A plain View has no children, so null comes back even when its own id equals id.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // findViewById on a child matches the child itself or any view below it, so a match
            // deep inside the first child wins over a direct match on the second child.
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
