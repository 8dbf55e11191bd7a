package app.usage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.g0_2
import app.bill.chart.BottomSheetActions
import app.billing2.UsageTab

/**
 * Pager adapter that creates each tab's fragment lazily from its kind and caches it back on the
 * UsageTab.
 */
class UsageFragmentAdapter(fm: FragmentManager, private  var items: ArrayList<UsageTab>,
                           var infoIconClick : BottomSheetActions.InfoIconClick) : g0_2(fm, 0) {

    override fun getItem(position: Int): Fragment {
        // A fragment already stored on the tab is reused, so infoIconClick is only wired when a
        // new one is made.
        var fragment = items[position].fragment
        if(items[position].kind ==1){
            if(fragment == null) {
                fragment = CompareUsageFragment()
                fragment.infoIconClick = infoIconClick
            }
        }
        else if(items[position].kind ==2){
            if(fragment == null) {
                fragment = PeakUsageFragment()
                fragment.infoIconClick = infoIconClick
            }
        }
        else if(items[position].kind ==3){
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

    override fun getCount(): Int = items.size
}
