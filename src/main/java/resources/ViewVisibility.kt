package resources

import android.view.View
import app.util2.hide
import app.util2.show

/** Shows the view (View.show). */
fun View.visible() = show()

/** Hides the view without keeping its space (View.hide). */
fun View.gone() = hide()
