// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Empty in this stub, unlike MPAndroidChart's Legend.
 */
public class Legend extends ComponentBase {
}
