// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Only refreshContent here; MPAndroidChart's interface also declares offset and draw methods.
 */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);
}
