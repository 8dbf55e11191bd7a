/*
 * Gives the same corner size for any bounds rectangle, so corners never scale with shape size.
 */
package view.bounds

import android.graphics.RectF
import com.google.android.material.shape.CornerSize

class ConstantRectValue(val value: Float) : CornerSize {

    override fun getCornerSize(rect: RectF): Float {
        return value
    }

}
