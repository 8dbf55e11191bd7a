package chart.usage

class BarGroupList(val groups: ArrayList<BarGroup>) {
    /** Title of the chart the groups make up; null when it has none. */
    var title: String? = null

    constructor(groups: ArrayList<BarGroup>, title: String?) : this(groups) {
        this.title = title
    }

    /**
     * Returns the result of ArrayList.add, which is always true.
     */
    fun addGroup(group: BarGroup): Boolean = groups.add(group)
}
