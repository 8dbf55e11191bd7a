/*
 * Holds references for two header layouts in one class. The first is a RelativeLayout with a
 * fragment container, an image header binding, a location frame and tabs. The second is a
 * CoordinatorLayout with an app bar, a fragment host and an include container. Fields are Object
 * because each constructor fills them with different kinds; tabCount is 0 for the first form and
 * the caller's flags for the second.
 */
package app.layout.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;

public final class HeaderBinding {
    /**
     * First form: the ImageListBinding. Second form: the include container ViewGroup.
     */
    public final Object fragmentContainer;
    public final Object includeHolder;
    public final Object contentView;
    public final Object rootLayout;
    /**
     * First form: the TabLayout. Second form: the titleText object.
     */
    public final Object tabLayout;
    public final int tabCount;

    public HeaderBinding(RelativeLayout relativeLayout,
                         FrameLayout fragmentContainerView,
                         ImageListBinding imageListBinding,
                         RelativeLayout workNearbyLocationFrame,
                         TabLayout tabLayout) {
        this.tabCount = 0;
        this.rootLayout = relativeLayout;
        this.contentView = fragmentContainerView;
        this.fragmentContainer = imageListBinding;
        this.includeHolder = workNearbyLocationFrame;
        this.tabLayout = tabLayout;
    }

    public HeaderBinding(CoordinatorLayout coordinatorLayout,
                         View appBarLayout,
                         ViewGroup fragmentHost,
                         ViewGroup includeContainer,
                         Object titleText,
                         int flags) {
        this.tabCount = flags;
        this.rootLayout = coordinatorLayout;
        this.includeHolder = appBarLayout;
        this.contentView = fragmentHost;
        this.fragmentContainer = includeContainer;
        this.tabLayout = titleText;
    }

    /**
     * The root layout, used as the snackbar container.
     */
    public Object getContainer() {
        return rootLayout;
    }
}
