/*
 * Returns its fixed corner size no matter which bounds rectangle it is given.
 */
package view.bounds

import android.graphics.RectF
import com.google.android.material.shape.CornerSize

class FixedRectValue(private val value: Float) : CornerSize {

    override fun getCornerSize(rect: RectF): Float {
        return value
    }

}
