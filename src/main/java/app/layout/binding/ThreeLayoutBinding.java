package app.layout.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Plain holder of a root LinearLayout and two RelativeLayout children; nothing here checks for
 * null.
 */
public final class ThreeLayoutBinding {
    public final LinearLayout rootLayout;
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;

    public ThreeLayoutBinding(LinearLayout rootLayout,
                              RelativeLayout firstLayout,
                              RelativeLayout secondLayout) {
        this.rootLayout = rootLayout;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }
}
