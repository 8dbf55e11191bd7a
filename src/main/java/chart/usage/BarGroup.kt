/*
 * Groups chart entries with an optional icon and enabled flag; addBar appends in place and returns
 * this for chaining.
 */
package chart.usage

import android.graphics.drawable.Drawable

class BarGroup(val bars: ArrayList<ChartEntry>) {
    var icon: Drawable? = null
    var enabled = true

    constructor(bars: ArrayList<ChartEntry>, icon: Drawable?) : this(bars) {
        this.icon = icon
    }

    fun addBar(scmBars: ChartEntry): BarGroup {
        bars.add(scmBars)
        return this
    }
}
