/*
 * Turns a list of bar groups into one stacked bar data set and adds it to a chart's bar data. Each
 * group becomes one stacked entry: its weights and colors come from the comparator, and its icon
 * comes from the group or from the cycling icon providers. After the set is added, every entry at
 * the same index, across all sets in the bar data, is given one shared group. That shared group
 * merges their chart entries and icon. Highlight flags are worked out per stacked bar from the
 * kind of chart entry.
 */
package usage.chart

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import app.bill.chart.UsageOverviewAdapterDelegate.UsageOverviewModule
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import chart.usage.BarGroupList
import chart.usage.BarGroup
import chart.usage.ChartEntry
import chart.usage.EntryComparator
import chart.usage.UsageChartItem
import com.pelnelio.scm.application.GlobalAccess
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

class UsageBarDataSet(private val usageData: BarGroupList,
                      private val dataProvider: EntryComparator, private val highlightEnabled: Boolean = false, val highlightAll:Boolean = false): BaseBarDataSet() {

    /**
     * Stack segments are numbered in one running count across all groups. For example, groups of 2
     * and 3 bars give highlight keys 0 to 4.
     */
    fun createChartData(barData: BarData): IBarDataSet {
        val yVal2 = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()
        val map = LinkedHashMap<Int, Boolean>()
        var highlight = 0
        usageData.groups.forEachIndexed { index, bar ->
            val values = FloatArray(bar.bars.size)
            bar.bars.forEachIndexed { index1, t -> values[index1] = dataProvider.getWeight(bar.bars[index1]); colors.add(dataProvider.getPriority(bar.bars[index1])); if (highlightEnabled) map[highlight++] = isHighlighted(bar.bars[index1])  }
            // The x value is the group's position, and the raw bar list rides along as entry data
            // so the grouping pass below can read it.
            yVal2.add(BarEntry(index.toFloat(), values, bar.icon ?: getBarBitmap(bar, index)?.let { BitmapDrawable(GlobalAccess.getInstance().getResources(), it) }, bar.bars))
        }
        val dataSet = BarDataSet(yVal2,"")
        // Colors set on the base class win; otherwise each segment takes the comparator's priority
        // color, in segment order.
        dataSet.colors = if (this.colors.isNotEmpty()) this.colors else colors
        dataSet.axisDependency = axisDependency
        dataSet.setDrawValues(false)
        valueFormatter?.let { dataSet.valueFormatter = it }
        dataSet.isHighlightEnabled = true
        // drawValues does not turn on value text, which stays off. It only picks a visible black
        // highlight at alpha 120, or a transparent one at alpha 0.
        dataSet.highLightAlpha = if (drawValues) { dataSet.highLightColor = Color.BLACK; 120 } else { dataSet.highLightColor = Color.TRANSPARENT; 0 }
        dataSet.setDrawValues(false)
        barData.barWidth = barWidth
        if(highlightEnabled)
        {
            dataSet.highlightedBars = map
            dataSet.isHighlightAllBars = highlightAll
        }
        // The data set is added to barData (which takes in its extremes); the grouping below walks
        // all of barData's sets, so it covers every set already in barData.
        barData.addDataSet(dataSet)
        val list2 = barData.dataSets
        // Keyed by entry index. With two sets of 3 entries each, group 1 collects the chart
        // entries of both sets' second entries.
        val groups: MutableMap<Int, EntryGroup> = HashMap()

        // every entry at the same x index gets the entries of all data sets at that index
        for (set in list2) {
            for (i in 0 until set.entryCount) {
                val mGroup = groups[i] ?: EntryGroup()
                ((set.getEntryForIndex(i) as BarEntry).data as ArrayList<ChartEntry>).forEach {
                    if (mGroup.entries == null) {
                        mGroup.entries = java.util.ArrayList<ChartEntry>()
                    }
                    it?.let {
                        mGroup.entries?.add(it)
                    }
                }
                // Providers repeat by index. With 2 providers, index 3 gets provider 1. With none,
                // the icon is null.
                mGroup.icon = if (bitmaps.isEmpty()) null else bitmaps[i % bitmaps.size]
                groups.put(i, mGroup)
            }
        }
        // A second pass is needed because every set must be merged before any entry's data is
        // replaced by the shared group object.
        for (set in list2) {
            for (i in 0 until set.entryCount) {
                (set.getEntryForIndex(i) as BarEntry).data = groups.get(i)
            }
        }
        // Sets the group space to zero for the whole bar data on every call.
        barData.groupSpace = 0f
        return dataSet
    }

    /**
     * Returns null for a negative index, a disabled group or no providers. Otherwise it cycles the
     * providers: index 5 with 3 providers uses provider 2.
     */
    fun getBarBitmap(bar: BarGroup, index: Int): Bitmap? {
        return when {
            index < 0 || !bar.enabled || bitmaps.isEmpty() -> null
            else -> bitmaps[index % bitmaps.size].getBitmap()
        }
    }

    /**
     * For a usage chart item, an attached usage decides by its estimated flag. Otherwise the
     * tier's formatted date must match the bill end date, or the result is false. Overview module
     * entries carry their own flag, and every other type is never highlighted.
     */
    private fun isHighlighted(entry:ChartEntry):Boolean
    {
        if(entry is UsageChartItem)
        {
            try {
                // The return inside let leaves the whole function, so the date check runs only
                // when usage is null.
                entry.usage?.let { return it.isEstimated }
                val tier = entry.tier
                if (tier == null || entry.billInfo == null)
                    return false
                val formattedDate = tier.getFormattedDate(entry.unit)
                var billEndDate = entry.billInfo?.billEndDate.orEmpty()
                // the bill end date is brought to the label's date format before comparing
                var parsedDate: Date? = null
                try {
                    parsedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(billEndDate)
                } catch (e: ParseException) {
                }
                val displayFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                try {
                    // When parsing failed, parsedDate is null and the assertion throws. The catch
                    // then leaves the raw string, which will most likely not match the formatted
                    // label.
                    billEndDate = displayFormat.format(parsedDate!!)
                } catch (e: Exception) {
                    // keeps the raw value when it could not be parsed
                }
                // Both date strings are compared ignoring case.
                return formattedDate.equals(billEndDate, true)
            } catch (e: Exception) {
                // Any other failure is printed and the entry is treated as not highlighted.
                e.printStackTrace()
            }
            return false
        }else if(entry is UsageOverviewModule.ChartEntry)
            return entry.highlighted
        else
            return false

    }
}
