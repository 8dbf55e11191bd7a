/*
 * Binds an included header of images: a LinearLayout root with a divider line view and an image
 * RecyclerView.
 */
package app.layout.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.sdgeemr.R;

import views.ViewFinder;

public final class ImageListBinding {
    public final Object root;
    /**
     * bindImageList passes root for both the root and view arguments, so this also holds the root.
     */
    public final Object lineDivider;
    public final Object lineView;

    /**
     * bindImageList requires the RecyclerView argument, but the constructor does not store it.
     */
    public ImageListBinding(ViewGroup root, View view, View lineView, RecyclerView imageList) {
        this.root = root;
        this.lineDivider = view;
        this.lineView = lineView;
    }

    public static ImageListBinding bindImageList(View view) {
        LinearLayout root = (LinearLayout) view;
        // i tracks the id being looked up, so the exception names lineView or rcvImageList,
        // whichever is absent first. A root that is not a LinearLayout makes the cast above throw
        // ClassCastException.
        int i = R.id.lineView;
        View lineView = ViewFinder.findChildViewById(view, R.id.lineView);
        if (lineView != null) {
            i = R.id.rcvImageList;
            RecyclerView rcvImageList = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rcvImageList);
            if (rcvImageList != null) {
                return new ImageListBinding(root, root, lineView, rcvImageList);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }


    /**
     * The header layout that holds the images (the root).
     */
    public Object getCcaImagesHeaderLayout() {
        return root;
    }

    /**
     * The root, used as the snackbar container.
     */
    public Object getContainer() {
        return root;
    }
}
