/*
 * Shows a six-page swipeable tutorial in which each page is a TutorialImageFragment; its
 * "IMAGE_ID_KEY" argument names the drawable to show. onViewCreated builds the page list and hands
 * it to TutorialPagerAdapter for the ViewPager2. It then registers TutorialPageChangeListener,
 * which relabels the skip text on the last page, and links the dot tabs to the pager. The adapter
 * and the listener share the same list, so both see the same page count.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.click.BaseFragment
import app.layout.binding.TutorialDialogBinding
import app.observers.ClickHandler2
import app.widgets.TabSelectAction
import com.google.android.material.tabs.TabLayoutMediator
import com.pelnelio.sdgeemr.R

class TutorialDialog() : BaseFragment() {

    companion object
    {}

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var callback: PageListener

    interface PageListener {
        fun onFinished()
    }

    /**
     * Set in onCreateView. TutorialPageChangeListener reaches txtSkip through it, so the view must
     * exist before pages are selected.
     */
    lateinit var binding: TutorialDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = TutorialDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.txtSkip.setOnClickListener(ClickHandler2(this, 14))

        // The list order is the page order. These instances act only as templates: the adapter
        // copies their class and arguments rather than showing them.
        val fragmentList = java.util.ArrayList<Fragment>()

        val bundle01 = Bundle()
        bundle01.putInt("IMAGE_ID_KEY", R.drawable.tutorial_image_01)
        val fragment = TutorialImageFragment()
        fragment.setArguments(bundle01)
        fragmentList.add(fragment)

        val bundle02 = Bundle()
        bundle02.putInt("IMAGE_ID_KEY", R.drawable.tutorial_image_02)
        val fragment1 = TutorialImageFragment()
        fragment1.setArguments(bundle02)
        fragmentList.add(fragment1)

        val bundle03 = Bundle()
        bundle03.putInt("IMAGE_ID_KEY", R.drawable.tutorial_image_03)
        val fragment2 = TutorialImageFragment()
        fragment2.setArguments(bundle03)
        fragmentList.add(fragment2)

        val bundle04 = Bundle()
        bundle04.putInt("IMAGE_ID_KEY", R.drawable.tutorial_image_04)
        val fragment3 = TutorialImageFragment()
        fragment3.setArguments(bundle04)
        fragmentList.add(fragment3)

        val bundle05 = Bundle()
        bundle05.putInt("IMAGE_ID_KEY", R.drawable.tutorial_image_05)
        val fragment4 = TutorialImageFragment()
        fragment4.setArguments(bundle05)
        fragmentList.add(fragment4)

        val bundle06 = Bundle()
        bundle06.putInt("IMAGE_ID_KEY", R.drawable.tutorial_image_06)
        val fragment5 = TutorialImageFragment()
        fragment5.setArguments(bundle06)
        fragmentList.add(fragment5)

        binding.viewPager.adapter = TutorialPagerAdapter(this, fragmentList)

        binding.viewPager.registerOnPageChangeCallback(TutorialPageChangeListener(fragmentList, this))

        // Attach the TabLayout with the ViewPager
        TabLayoutMediator(binding.tabDots, binding.viewPager,
            TabSelectAction(this, 2)).attach()
    }

    /**
     * Builds a fresh copy of the pre-built page for each position; getItemCount follows the list size, so
     * adding a page only needs one more list entry.
     */
    class TutorialPagerAdapter(fragment: Fragment, fragments: ArrayList<Fragment>) :
        FragmentStateAdapter(fragment) {

        var fragments: ArrayList<Fragment> = fragments

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            val page = fragments[position]
            // The page class needs a no-argument constructor. A new instance on each call leaves
            // FragmentStateAdapter free to create and restore pages itself.
            val fresh = page.javaClass.getDeclaredConstructor().newInstance()
            // Copying the Bundle keeps the template's arguments apart from the shown page's. A
            // template without arguments gives a page whose arguments are null.
            fresh.arguments = page.arguments?.let { Bundle(it) }
            return fresh
        }
    }
}
