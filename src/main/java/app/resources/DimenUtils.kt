/*
 * Reads through the application context, not an activity's, and getDimension returns the value in
 * pixels.
 */
package app.resources

import com.pelnelio.scm.application.GlobalAccess

/** Dimension resources read outside a view, from the application's resources. */
object DimenUtils {
    fun getDimension(resId: Int): Float = GlobalAccess.getAppContext().resources.getDimension(resId)
}
