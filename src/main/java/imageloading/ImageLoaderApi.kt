/*
 * Contract for loading an image from a Uri into an image view. Every later parameter has a
 * default, so loadImage(uri, view) means no placeholder, no error image, no callback, no progress
 * view and scaling 0, which is none.
 */
package imageloading

import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * Loads an image into a view. placeholderImage and errorImage are drawable ids, -1 for none;
 * view is shown while the request runs; defaultImage picks the scaling (1 center crop, 2 fit
 * center, other values none).
 */
interface ImageLoaderApi {
    fun loadImage(
        uri: Uri,
        imageView: AppCompatImageView,
        placeholderImage: Int = -1,
        errorImage: Int = -1,
        callback: ImageLoadCallback? = null,
        view: View? = null,
        defaultImage: Int = 0,
    )
}
