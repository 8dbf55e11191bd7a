package databinding

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * View binding of layout menu_fragments, built by hand in MenuFragment: the root and the menu list.
 */
class MenuFragmentsBinding(
    val root: RelativeLayout,
    val rcvMenuList: RecyclerView
)
