package imageloading

/** The Glide image loader (imageloader.ImageLoader) under the name the ways-to-save list imports. */
typealias ImageLoaderImpl = imageloader.ImageLoader
