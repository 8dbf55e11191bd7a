package app.alralia

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PromoTilesAdapter(
    parentFragment: Fragment,
    var fragments: ArrayList<Fragment>
) : FragmentStateAdapter(parentFragment) {

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instances as they are; FragmentStateAdapter expects a new fragment
        // for each call, so state restore depends on these instances.
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size
}
