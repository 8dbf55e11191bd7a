/*
 * Runs one deferred view step picked by mode. Mode 0 delivers a loaded Typeface to a font
 * callback. Any other mode shifts txtCenterZero so that its centre sits at the progress layout's
 * left margin plus the given width.
 */
package app.view.tasks

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.bill.chart.UsageOverviewDelegate

class ViewAdjustTask(
    private val target: Any,
    private val arg: Any,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(arg as Typeface)
            else -> {
                val views = target as UsageOverviewDelegate.UsageModuleViews
                val prLeftLP = arg as LinearLayout.LayoutParams
                // The cast throws if txtCenterZero is null or not inside a LinearLayout.
                val params =
                    views.txtCenterZero?.layoutParams as LinearLayout.LayoutParams
                val progressLayout = views.llProgressLayout
                // Progress layout params without margins count as a margin of 0.
                val leftMargin = if (progressLayout != null) {
                    val layoutParams = progressLayout.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
                } else null
                // Example: margin 16, width 100 and a 40-pixel label give 16 + 100 - 20 = 96.
                params.setMargins(
                    (leftMargin?.leftMargin ?: 0) + prLeftLP.width
                            - ((views.txtCenterZero?.width ?: 0) / 2),
                    0, 0, 0
                )
                // Setting the params again makes the view take the new margin on its next layout.
                views.txtCenterZero?.layoutParams = params
            }
        }
    }
}
