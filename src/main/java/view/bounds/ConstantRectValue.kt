package view.bounds

import android.graphics.RectF
import b6.c_2

class ConstantRectValue(val value: Float) : c_2 {

    /**
     * Ignores the rectangle and always returns the fixed value.
     */
    override fun a(rect: RectF): Float {
        return value
    }

}
