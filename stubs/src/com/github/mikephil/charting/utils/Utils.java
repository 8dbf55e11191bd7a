// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public class Utils {
    public static float convertDpToPixel(float dp) {
        // Always scales by system density; MPAndroidChart returns dp unchanged until Utils.init
        // runs.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
