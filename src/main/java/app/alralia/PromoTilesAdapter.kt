package app.alralia

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PromoTilesAdapter(
    parentFragment: Fragment,
    var fragments: ArrayList<Fragment>
) : FragmentStateAdapter(parentFragment) {

    override fun createFragment(position: Int): Fragment {
        // Returns a new instance of the stored fragment's class with the same arguments,
        // as FragmentStateAdapter expects a new fragment for each call; a message tile keeps its
        // click listener, which lives on the instance and not in the arguments.
        val source = fragments[position]
        return source.javaClass.getDeclaredConstructor().newInstance().apply {
            arguments = source.arguments
            if (this is TrialMessageFragment) listener = (source as TrialMessageFragment).listener
        }
    }

    override fun getItemCount(): Int = fragments.size
}
