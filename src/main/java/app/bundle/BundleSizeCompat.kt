/*
 * Static wrappers storing a Size or SizeF in a Bundle under a key.
 */
package app.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

object BundleSizeCompat {

    @JvmStatic
    fun putSize(bundle: Bundle, key: String, size: Size?) = bundle.putSize(key, size)

    @JvmStatic
    fun putSizeF(bundle: Bundle, key: String, sizeF: SizeF?) = bundle.putSizeF(key, sizeF)
}
