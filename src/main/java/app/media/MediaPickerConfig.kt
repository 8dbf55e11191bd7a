/*
 * A mutable settings object with a default for every field, so a bare instance picks one image and
 * saves captures to the public Pictures directory. selectionMode and allowMultiple are read-only
 * views of multiSelect, so setting multiSelect changes both of them.
 */
package app.media

import android.os.Environment

/**
 * Settings of one media picker session: what to pick (mediaType 1 images, 2 videos), how many,
 * where camera captures are saved (a public directory and a sub folder) and the background colour
 * of the picker screens.
 */
class MediaPickerConfig {
    var mediaType: Int = 1
    var multiSelect: Boolean = false
    var maxCount: Int = 1
    /** Shown when the limit is reached; null uses the default text. */
    var message: String? = null
    /**
     * Colours here and in indicatorColor are colour strings like "#FFFFFF", not resource ids.
     */
    var backgroundColor: String = "#FFFFFF"
    var directory: String = PICTURES_DIR
    var subFolder: String = ""

    /** Whether picked items are marked in the grid (multi-select sessions). */
    val selectionMode: Boolean
        get() = multiSelect
    /** Marks picked items with their 1-based pick order instead of a tick. */
    var showNumbers: Boolean = false
    /** Colour of the pick-order badge, as a colour string. */
    var indicatorColor: String = "#0077C8"
    /** Whether the picker offers Done before anything is picked. */
    var alwaysShowDoneButton: Boolean = false
    /** Whether several items may be picked (multiSelect), as the camera result reads it. */
    val allowMultiple: Boolean
        get() = multiSelect

    companion object {
        /**
         * Directory names taken from Environment for use in directory. They are folder names, not
         * full paths, and subFolder is joined below the chosen one.
         */
        val PICTURES_DIR: String = Environment.DIRECTORY_PICTURES
        val DCIM_DIR: String = Environment.DIRECTORY_DCIM
        val DOWNLOADS_DIR: String = Environment.DIRECTORY_DOWNLOADS
    }
}
