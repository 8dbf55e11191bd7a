/*
 * Plain concatenation with no separator added, so the extension argument must include its dot.
 */
package app.misc

/** File names of camera captures: prefix, time stamp and extension, e.g. IMG_20240101_120000.jpg. */
object FileNameFactory {
    @JvmStatic
    fun buildFileName(prefix: String, stamp: String, extension: String): String = prefix + stamp + extension
}
