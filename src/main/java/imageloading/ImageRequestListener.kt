/*
 * A Glide request listener that ends a load the same way on both outcomes. The progress view is
 * set to GONE, and the callback gets true for a ready image and false for a failure. Either of the
 * two may be null, and it is then skipped.
 */
package imageloading

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Hides view (shown while loading) when the request finishes and reports the outcome to callback.
 * Glide still sets the image or the error drawable itself.
 */
class ImageRequestListener(
    private val callback: ImageLoadCallback?,
    private val view: View?,
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        view?.visibility = View.GONE
        callback?.onLoadFinished(false)
        // Returning false means the failure is not consumed here, so Glide's default handling
        // still runs afterwards.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        view?.visibility = View.GONE
        callback?.onLoadFinished(true)
        return false
    }
}
