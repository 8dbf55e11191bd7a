/*
 * Exposes Bundle.putBinder as a static method for Java callers.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder

object BundleBinderCompat {

    @JvmStatic
    fun putBinder(bundle: Bundle, key: String, binder: IBinder?) = bundle.putBinder(key, binder)
}
