/*
 * Watches the tutorial pager and, when the final page is selected, relabels the dialog's skip text
 * with the ML_CLOSE string.
 */
package app.tutorial

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

class TutorialPageChangeListener(fragmentList: ArrayList<Fragment>, dialog: TutorialDialog) :
    ViewPager2.OnPageChangeCallback() {

    val fragmentList: ArrayList<Fragment> = fragmentList
    val dialog: TutorialDialog = dialog

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // On the last page the skip button turns into a close button
        if (position != 0 && position == fragmentList.size - 1) {
            // Because of the position != 0 test, a one-page list, whose last index is 0, never
            // gets the close label.
            dialog.binding.txtSkip.setText(SessionUtils.getStringRes(R.string.ML_CLOSE))
        }
    }
}
