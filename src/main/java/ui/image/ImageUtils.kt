/*
 * Passes a tile image's Uri and target view to the app's image loader.
 */
package ui.image

import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import imageloader.ImageLoader
import imageloading.ImageLoaderApi

/**
 * Loads a tile's background image through the app's Glide image loader.
 */
object ImageUtils {
    /**
     * Both casts throw ClassCastException if the transformer is not an ImageLoaderApi or the view
     * is not an AppCompatImageView.
     */
    fun loadImage(loader: ImageLoader.Companion, uri: Uri, imageView: ImageView) {
        // AppCompat inflates ImageView tags as AppCompatImageView, which the loader takes.
        (loader.transformer as ImageLoaderApi).loadImage(uri, imageView as AppCompatImageView)
    }
}
