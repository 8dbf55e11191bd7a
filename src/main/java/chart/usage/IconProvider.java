/*
 * Supplies a Bitmap to callers on demand.
 */
package chart.usage;

import android.graphics.Bitmap;

public interface IconProvider {

    Bitmap getBitmap();
}
