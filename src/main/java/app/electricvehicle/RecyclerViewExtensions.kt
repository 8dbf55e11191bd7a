/*
 * Sets OVER_SCROLL_NEVER on this one list; it must be called for each list that needs the effect
 * turned off.
 */
package app.electricvehicle

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns off the glow drawn when a list is dragged past its ends.
 */
fun RecyclerView.fixOverScrollEffect() {
    overScrollMode = View.OVER_SCROLL_NEVER
}
