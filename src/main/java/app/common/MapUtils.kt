/*
 * Concatenates the three parts without trimming, so a directory that already ends in the separator
 * produces a doubled separator.
 */
package app.common

/** Joins a public directory and a sub folder into a MediaStore relative path, e.g. "Pictures/App". */
object MapUtils {
    @JvmStatic
    fun buildRelativePath(directory: String, separator: Char, subFolder: String): String =
        directory + separator + subFolder
}
