package app.layout.binding;

import android.widget.RelativeLayout;

/**
 * Plain holder of a root and three nested bindings; stepBinding holds the PageSectionBinding
 * argument as it is passed.
 */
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
}
