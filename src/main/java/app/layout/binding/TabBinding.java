/*
 * Holds one of two layouts: a LinearLayout with a text and a list, or a CoordinatorLayout with a
 * pager and tabs. The fields are Object for that reason. tabCount is fixed at 2 for the first form
 * and set from count for the second.
 */
package app.layout.binding;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class TabBinding {
    public final Object container;
    public final Object listView;
    public final Object tabLayout;
    public final int tabCount;

    public TabBinding(LinearLayout container,
                      SCMTextView titleText,
                      RecyclerView listView) {
        this.tabCount = 2;
        this.container = container;
        // In the first form tabLayout holds the text view, which getNoDataText returns.
        this.tabLayout = titleText;
        this.listView = listView;
    }

    public TabBinding(CoordinatorLayout container,
                      ViewGroup viewPager,
                      TabLayout tabLayout,
                      int count) {
        this.tabCount = count;
        this.container = container;
        // In the second form listView holds the pager, which getRequestList then returns.
        this.listView = viewPager;
        this.tabLayout = tabLayout;
    }

    /**
     * The request list of the two-field form (listView).
     */
    public Object getRequestList() {
        return listView;
    }

    /**
     * The "no data" text of the two-field form (tabLayout).
     */
    public Object getNoDataText() {
        return tabLayout;
    }
}
