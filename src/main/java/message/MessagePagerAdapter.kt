/*
 * Pages a caller-supplied list of fragments, one page per entry. Each time the primary page
 * changes, it hands that page's view to the WrappingViewPager and requests a new layout.
 */
package message

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.pelnelio.scm.application.widget.wrapingviewpager.WrappingViewPager

class MessagePagerAdapter(
    val activity: AppCompatActivity,
    val fragments: ArrayList<Fragment>,
) : FragmentPagerAdapter(activity.supportFragmentManager, 0) {
    /**
     * Starts at -1, which no page position equals, so the first primary item always triggers the
     * update.
     */
    private var selectedPosition: Int = -1

    override fun setPrimaryItem(
        container: ViewGroup,
        position: Int,
        `object`: Any,
    ) {
        super.setPrimaryItem(container, position, `object`)
        if (container is WrappingViewPager) {
            // The object passed here is the page that is becoming primary.
            val oldFragment = `object` as Fragment?
            val pager: WrappingViewPager = container
            // A fragment whose view has not been created yet is skipped, and layout is requested
            // only when the current page changes.
            if (oldFragment != null && oldFragment.view != null) {
                if (position != selectedPosition) {
                    selectedPosition = position
                    pager.currentView = oldFragment.view
                    pager.requestLayout()
                }
            }
        } else {
            // Only a WrappingViewPager host is supported; any other container fails on the first
            // setPrimaryItem call.
            throw UnsupportedOperationException("ViewPager is not a WrappingViewPager")
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
