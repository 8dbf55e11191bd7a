/*
 * Binds the usage_chart layout: a combined chart with its container, legend and no-data blocks,
 * labels, period navigation, and filter and download controls. Every property except
 * chartContainer is typed nullable, so reading one whose id the current tree lacks gives null
 * instead of failing, and callers must check before use. chartContainer is non-null, so its read
 * fails when the id is absent. Each getter searches below root again when read.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.github.mikephil.charting.charts.CombinedChart
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout usage_chart: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class UsageChartBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * CombinedChart comes from the MPAndroidChart library; null here means the tree holds no view
     * with this id.
     */
    val chart: CombinedChart?
        get() = root.findViewById(R.id.chart)

    val chartContainer: LinearLayout
        get() = root.findViewById(R.id.chartContainer)

    val chartLayout: LinearLayout?
        get() = root.findViewById(R.id.chartLayout)

    val legendLayout: LinearLayout?
        get() = root.findViewById(R.id.legendLayout)

    val noDataLayout: LinearLayout?
        get() = root.findViewById(R.id.noDataLayout)

    val tvNoData: TextView?
        get() = root.findViewById(R.id.tvNoData)

    /**
     * The loading view, the no-data block and the chart layout are separate views. The binding
     * does not switch between them, so showing one state means setting each one's visibility.
     */
    val loadingView: ProgressBar?
        get() = root.findViewById(R.id.loadingView)

    val tvUnitLabel: TextView?
        get() = root.findViewById(R.id.tvUnitLabel)

    val tvSelectedMeter: TextView?
        get() = root.findViewById(R.id.tvSelectedMeter)

    val tvPeriod: TextView?
        get() = root.findViewById(R.id.tvPeriod)

    /**
     * The period and filter buttons are typed as plain View, so only View members such as click
     * listeners are reachable without a cast.
     */
    val btnPreviousPeriod: View?
        get() = root.findViewById(R.id.btnPreviousPeriod)

    val btnNextPeriod: View?
        get() = root.findViewById(R.id.btnNextPeriod)

    val btnFilter: View?
        get() = root.findViewById(R.id.btnFilter)

    val btnGreenButtonDownload: View?
        get() = root.findViewById(R.id.btnGreenButtonDownload)

    val filterSheet: View?
        get() = root.findViewById(R.id.filterSheet)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UsageChartBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UsageChartBinding {
            // Inflated against parent for its layout params; attached only when attachToParent is
            // true and parent is not null.
            val view = inflater.inflate(R.layout.usage_chart, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): UsageChartBinding {
            return UsageChartBinding(view)
        }
    }
}
