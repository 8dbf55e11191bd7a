/*
 * Chart value that can be compared with other entries and exposes a float.
 */
package chart.usage;

public interface ChartEntry extends Comparable<ChartEntry> {

    float getValue();
}
