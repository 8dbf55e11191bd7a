/*
 * Acts only on page selection: the selected index picks the MessageModel whose colour strings are
 * parsed and applied.
 */
package base

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import message.MessageModel

/**
 * Recolours the home toolbar's message strip when the pager shows another message: the strip takes
 * that message's background colour (held in link) and the close icon its title colour.
 */
class ToolbarPageListener(
    private val view: View,
    private val messages: ArrayList<MessageModel>,
    private val closeView: TextView
) : ViewPager.OnPageChangeListener {

    /**
     * Scrolling needs no work; the colours change only once a page is selected.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // position must be a valid index into messages.
        val message = messages[position]
        // Color.parseColor throws IllegalArgumentException when link or titleColor is not a colour
        // string such as #RRGGBB.
        view.setBackgroundColor(Color.parseColor(message.link))
        closeView.setTextColor(Color.parseColor(message.titleColor))
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
