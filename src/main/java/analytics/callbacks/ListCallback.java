/*
 * Result callback that receives a list of media items on success or a Throwable on failure.
 */
package analytics.callbacks;

import java.util.ArrayList;

import app.media.MediaItem;

public interface ListCallback {
    void onSuccess(ArrayList<MediaItem> items);

    void onError(Throwable error);
}
