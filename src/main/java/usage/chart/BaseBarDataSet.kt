package usage.chart

import app.misc.n_2
import c3.c_2
import chart.usage.IconProvider

abstract class BaseBarDataSet : ChartDataBuilder() {

    @Transient
    var valueFormatter: c_2? = null

    var bitmaps = ArrayList<IconProvider>()

    var barWidth: Float = 0.85f

    /**
     * The JvmName overrides keep the generated accessors from clashing with the fluent
     * setAxisDependency below.
     */
    var axisDependency: n_2.a_2 = n_2.a_2.LEFT
        @JvmName("getAxisDependency1") get
        @JvmName("setAxisDependency1") set

    var drawValues = true

    var colors: ArrayList<Int> = ArrayList()

    /**
     * Fluent form of the setter so calls can be chained on the data set.
     */
    fun setAxisDependency(dependency: n_2.a_2): BaseBarDataSet {
        axisDependency = dependency
        return this
    }

}
