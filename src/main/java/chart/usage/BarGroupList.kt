package chart.usage

class BarGroupList(val groups: ArrayList<BarGroup>) {
    /**
     * Returns the result of ArrayList.add, which is always true.
     */
    fun addGroup(group: BarGroup): Boolean = groups.add(group)
}
