package app.usage

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.bill.chart.BottomSheetActions
import app.billing2.NavigationEvent

/**
 * Pager adapter that creates each tab's fragment lazily from its kind and caches it back on the
 * NavigationEvent.
 */
class UsageFragmentAdapter(fm: FragmentManager, private  var items: ArrayList<NavigationEvent>,
                           var infoIconClick : BottomSheetActions.InfoIconClick) : FragmentPagerAdapter(fm, 0) {

    override fun getItem(position: Int): Fragment {
        // A fragment already stored on the tab is reused, so infoIconClick is only wired when a
        // new one is made.
        var fragment = items[position].fragment
        if(items[position].type ==1){
            if(fragment == null) {
                fragment = CompareUsageFragment()
                fragment.infoIconClick = infoIconClick
            }
        }
        else if(items[position].type ==2){
            if(fragment == null) {
                fragment = PeakUsageFragment()
                fragment.infoIconClick = infoIconClick
            }
        }
        else if(items[position].type ==3){
            if(fragment == null) {
                fragment = ProjectedUsageFragment()
                fragment.infoIconClick = infoIconClick
            }
        }
        // Caching the fragment on the item lets later getItem calls return the same instance.
        items[position].fragment = fragment
        // Kinds other than 1, 2 or 3 with no stored fragment get an empty placeholder Fragment,
        // which is not cached.
        return  fragment?: Fragment()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A fragment that the fragment manager restored (after a rotation) is reused without
        // getItem, so infoIconClick is wired here as well.
        val fragment = super.instantiateItem(container, position)
        when (fragment) {
            is CompareUsageFragment -> fragment.infoIconClick = infoIconClick
            is PeakUsageFragment -> fragment.infoIconClick = infoIconClick
            is ProjectedUsageFragment -> fragment.infoIconClick = infoIconClick
        }
        return fragment
    }

    override fun getCount(): Int = items.size
}
