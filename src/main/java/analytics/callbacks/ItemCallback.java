/*
 * Callback that receives either a single MediaItem or an ArrayList of them.
 */
package analytics.callbacks;

import java.util.ArrayList;

import app.media.MediaItem;

public interface ItemCallback {
    void onItem(MediaItem item);

    void onItems(ArrayList<MediaItem> items);
}
