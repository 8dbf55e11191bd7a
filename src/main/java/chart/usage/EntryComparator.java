/*
 * Orders chart entries by their own compareTo and leaves label, weight and priority lookups to
 * subclasses.
 */
package chart.usage;

import java.util.Comparator;

public abstract class EntryComparator implements Comparator<ChartEntry> {

    @Override
    public int compare(ChartEntry o1, ChartEntry o2) {
        // If either entry is null, the two count as equal.
        return o1 != null && o2 != null ? o1.compareTo(o2) : 0;
    }

    public abstract String getLabel(ChartEntry o);

    public abstract float getWeight(ChartEntry o);

    public abstract int getPriority(ChartEntry o);
}
