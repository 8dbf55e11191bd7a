package app.layout.binding

import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.google.android.material.tabs.TabLayout

/**
 * The billing tab host (layout billing_fragment): the child fragment container, the included CCA
 * header images block and the tab row.
 */
class BillingTabsBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val fragmentContainer: FrameLayout,
    @JvmField val includeHolder: ImageListBinding,
    @JvmField val rootLayout: RelativeLayout,
    @JvmField val tabLayout: TabLayout?
)
