/*
 * Inflates or binds the page layout: a RelativeLayout root with three included blocks, each bound
 * by its own binding class. bind requires all three include roots before binding any of them. It
 * then builds ImageListBinding, ReviewBinding and PageSectionBinding from them, so lookups inside
 * an include happen in that class's binder.
 */
package app.layout.binding;

import com.pelnelio.sdgeemr.R;
import views.ViewFinder;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public final class PageBinding {
    public final RelativeLayout root;
    public final ImageListBinding headerBinding;
    public final ReviewBinding reviewBinding;
    public final PageSectionBinding stepBinding;

    public PageBinding(RelativeLayout root, ImageListBinding imageListBinding, ReviewBinding reviewView, PageSectionBinding sectionBinding) {
        this.root = root;
        this.headerBinding = imageListBinding;
        this.reviewBinding = reviewView;
        this.stepBinding = sectionBinding;
    }

    public static PageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the layout root itself. The view is added to
        // parent afterwards only on request, and parent must then be non-null.
        View view = inflater.inflate(R.layout.page, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds layout page: a RelativeLayout root with the header of images, the review block and
     * the enrollment step block.
     */
    public static PageBinding bind(View view) {
        // id follows each lookup, so the exception names the first include not found: the header,
        // then reviewLayout, then stepLayout.
        int id = R.id.includeCCAHeaderImagesLayout;
        View header = ViewFinder.findChildViewById(view, id);
        if (header != null) {
            id = R.id.reviewLayout;
            View review = ViewFinder.findChildViewById(view, id);
            if (review != null) {
                id = R.id.stepLayout;
                View step = ViewFinder.findChildViewById(view, id);
                if (step != null) {
                    return new PageBinding((RelativeLayout) view, ImageListBinding.bindImageList(header),
                            ReviewBinding.bind(review), PageSectionBinding.bind(step));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
