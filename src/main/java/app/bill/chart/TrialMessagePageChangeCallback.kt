/*
 * Attaches to a ViewPager2 and updates the module's arrow buttons each time a page is selected;
 * items is read only for its size.
 */
package app.bill.chart

import androidx.viewpager2.widget.ViewPager2

/**
 * Page changes of the trial-message carousel: the back arrow is enabled unless the first message
 * shows, the forward arrow unless the last one does.
 */
internal class TrialMessagePageChangeCallback(
    private val module: TrialMessageDelegate.TrialMessageModule,
    private val items: ArrayList<*>
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        module.backButton?.isEnabled = position > 0
        // With three messages, position 2 disables the forward arrow. With a single message, both
        // arrows are disabled.
        module.forwardButton?.isEnabled = position < items.size - 1
    }
}
